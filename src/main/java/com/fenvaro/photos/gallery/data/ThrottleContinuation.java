/*
 * Suspended state of MediaRepositoryImpl.getChildItem: two saved int and two object locals, the
 * resumed value in result, and the resume point in label.
 */
package com.fenvaro.photos.gallery.data;

public final class ThrottleContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points.
    int I$0;
    int I$1;
    Object L$0;
    Object L$1;
    Object result;
    int label;

    final MediaRepositoryImpl repository;

    public ThrottleContinuation(MediaRepositoryImpl repositoryImpl, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repositoryImpl;
    }

    /**
     * Re-enters getChildItem with zeros; label's top bit flags a resumption, so this object
     * supplies the state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.getChildItem(0, 0, this);
    }
}
