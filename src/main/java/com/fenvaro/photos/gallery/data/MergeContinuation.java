/*
 * Suspended state of MediaRepositoryImpl.addMediaToAlbum: five saved object locals, the resumed
 * value in result, and the resume point in label.
 */
package com.fenvaro.photos.gallery.data;

public final class MergeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points.
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    Object result;
    int label;

    final MediaRepositoryImpl repository;

    public MergeContinuation(MediaRepositoryImpl repositoryImpl, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repositoryImpl;
    }

    /**
     * Re-enters addMediaToAlbum with nulls; label's top bit flags a resumption, so this object
     * supplies the state.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.addMediaToAlbum(null, null, null, this);
    }
}
