/*
 * Suspended state of MediaRepositoryImpl.findMediaIndex: one saved object local, the resumed value
 * in result, and the resume point in label.
 */
package com.fenvaro.photos.gallery.data;

public final class FilterContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points.
    Object L$0;
    Object result;
    int label;

    final MediaRepositoryImpl repository;

    public FilterContinuation(MediaRepositoryImpl repositoryImpl, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repositoryImpl;
    }

    /**
     * Re-enters findMediaIndex with nulls; label's top bit flags a resumption, so this object
     * supplies the state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.findMediaIndex(null, null, this);
    }
}
