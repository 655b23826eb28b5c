/*
 * Suspended state of MediaRepositoryImpl.getItemAt: one saved int and two object locals, the
 * resumed value in result, and the resume point in label.
 */
package com.fenvaro.photos.gallery.data;

public final class PrefetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points.
    int I$0;
    Object L$0;
    Object L$1;
    Object result;
    int label;

    final MediaRepositoryImpl repository;

    public PrefetchContinuation(MediaRepositoryImpl repositoryImpl, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repositoryImpl;
    }

    /**
     * Re-enters getItemAt with 0; label's top bit flags a resumption, so this object supplies the
     * state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.getItemAt(0, this);
    }
}
