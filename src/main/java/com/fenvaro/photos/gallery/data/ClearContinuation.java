/*
 * Suspended state of MediaRepositoryImpl.checkLanguageChange: two saved object locals, the resumed
 * value in result, and the resume point in label.
 */
package com.fenvaro.photos.gallery.data;

public final class ClearContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    // Locals kept across suspension points.
    Object L$0;
    Object L$1;
    Object result;
    int label;

    final MediaRepositoryImpl repository;

    public ClearContinuation(MediaRepositoryImpl repositoryImpl, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.repository = repositoryImpl;
    }

    /**
     * Re-enters checkLanguageChange, whose only argument is this object; label's top bit flags a
     * resumption.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return repository.checkLanguageChange(this);
    }
}
