/*
 * Supplies album and search data to the UI. Each public loader hands a continuation object to one
 * shared launch helper and returns immediately. Results appear later in the albums or progress
 * LiveData.
 */
package com.fenvaro.photos.gallery.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class MediaViewModel extends AndroidViewModel {
    public final MutableLiveData albums;

    public final MutableLiveData progress;

    public MediaViewModel(Application application) {
        super(application);

        this.albums = new MutableLiveData();

        progress = new MutableLiveData();
    }

    /**
     * Returns the Application itself as a plain Context, which lives as long as the process rather
     * than an Activity.
     */
    public final Context appContext() {
        return getApplication();
    }

    /** Rebuilds the featured items; nothing is posted. */
    public final void clearData() {
        launch(new ClearDataContinuation(this));
    }

    /** Posts the featured albums (memories) to albums. */
    public final void reloadData() {
        launch(new ReloadDataContinuation(this));
    }

    /** Posts the first search sections to progress. */
    public final void refreshData() {
        launch(new RefreshDataContinuation(this));
    }

    /**
     * Starts block at once on viewModelScope. Calls are not serialized, so two quick reloads run
     * side by side.
     */
    private void launch(kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ?> block) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
