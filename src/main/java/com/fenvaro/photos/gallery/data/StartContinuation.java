/*
 * Suspended state of the static MediaRepositoryImpl.reloadAll: two saved object locals, the
 * resumed value in result, and the resume point in label.
 */
package com.fenvaro.photos.gallery.data;

public final class StartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points.
    Object L$0;
    Object L$1;
    Object result;
    int label;

    final MediaRepositoryImpl repository;

    public StartContinuation(MediaRepositoryImpl repositoryImpl, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repositoryImpl;
    }

    /**
     * Re-enters reloadAll, passing the held repository explicitly; label's top bit flags a
     * resumption, so this object supplies the state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MediaRepositoryImpl.reloadAll(repository, this);
    }
}
