/*
 * Turns LoadListener callbacks into ProgressData updates in the owning view model's
 * messageLiveData. onStart builds a new ProgressData marked started. onProgress and onComplete
 * then change that same object and post it again. A run such as onStart(0), onProgress(40),
 * onComplete ends with started false, completed true and progress 40.
 */
package com.fenvaro.photos.gallery.simple.viewmodel;

import com.fenvaro.photos.gallery.data.LoadListener;

import media.ProgressData;

import checks.ParamChecks;

public final class ProgressTracker implements LoadListener {
    public ProgressData progressData;
    public final BaseViewModel viewModel;

    public ProgressTracker(BaseViewModel baseViewModel) {
        this.viewModel = baseViewModel;
    }

    /**
     * Takes the current object before launching and sets it on the main thread through the view
     * model's scope. Later callbacks change that same object, so an observer may see newer values
     * than the ones present when this was called.
     */
    public final void publishProgress() {
        BaseViewModel baseViewModel = this.viewModel;
        ProgressData data = this.progressData;
        kotlinx.coroutines.BuildersKt.launch(baseViewModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> {
            baseViewModel.messageLiveData.setValue(data);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override // com.fenvaro.photos.gallery.data.LoadListener
    public final void onComplete() {
        // onStart must run first to create progressData; otherwise completion or failure throws
        // as uninitialized.
        ProgressData progressData = this.progressData;
        if (progressData != null) {
            // Completion keeps the last progress value; it only flips the flags.
            progressData.completed = true;
            if (progressData != null) {
                progressData.started = false;
                publishProgress();
                return;
            } else {
                ParamChecks.throwUninitialized("progressData");
                throw null;
            }
        }
        ParamChecks.throwUninitialized("progressData");
        throw null;
    }

    @Override // com.fenvaro.photos.gallery.data.LoadListener
    public final void onProgress(int progress) {
        ProgressData progressData = this.progressData;
        if (progressData != null) {
            // Progress keeps the last object but overwrites its progress with the given value.
            progressData.progress = progress;
            if (progressData != null) {
                // A progress update clears both flags, so observers tell it apart from a start or
                // a finish by started and completed both being false.
                progressData.started = false;
                if (progressData != null) {
                    progressData.completed = false;
                    publishProgress();
                    return;
                } else {
                    ParamChecks.throwUninitialized("progressData");
                    throw null;
                }
            }
            ParamChecks.throwUninitialized("progressData");
            throw null;
        }
        ParamChecks.throwUninitialized("progressData");
        throw null;
    }

    @Override // com.fenvaro.photos.gallery.data.LoadListener
    public final void onStart(int progress) {
        (this.progressData = new ProgressData(progress)).started = true;
        publishProgress();
    }
}
