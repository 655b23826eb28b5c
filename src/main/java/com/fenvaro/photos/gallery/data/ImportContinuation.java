/*
 * Suspended state of MediaRepositoryImpl.deleteMediaItems: four saved object locals, the resumed
 * value in result, and the resume point in label.
 */
package com.fenvaro.photos.gallery.data;

public final class ImportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points.
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object result;
    int label;

    final MediaRepositoryImpl repository;

    public ImportContinuation(MediaRepositoryImpl repositoryImpl, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repositoryImpl;
    }

    /**
     * Re-enters deleteMediaItems with nulls; label's top bit flags a resumption, so this object
     * supplies the state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.deleteMediaItems(null, null, this);
    }
}
