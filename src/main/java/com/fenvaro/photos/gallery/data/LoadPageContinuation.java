/*
 * Suspended state of MediaRepositoryImpl.getMediaItemAt: one saved int and three object locals,
 * the resumed value in result, and the resume point in label.
 */
package com.fenvaro.photos.gallery.data;

public final class LoadPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points.
    int I$0;
    Object L$0;
    Object L$1;
    Object L$2;
    Object result;
    int label;

    final MediaRepositoryImpl repository;

    public LoadPageContinuation(MediaRepositoryImpl repositoryImpl, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repositoryImpl;
    }

    /**
     * Re-enters getMediaItemAt with 0 and null; label's top bit flags a resumption, so this object
     * supplies the state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.getMediaItemAt(0, null, this);
    }
}
