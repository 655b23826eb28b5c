/*
 * View model for work on given media items: a batch update started by loadItems, and a rename
 * whose result goes to a listener. Each runs as a coroutine in viewModelScope, so it is cancelled
 * when the view model is cleared.
 */
package com.fenvaro.photos.gallery.simple.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.gallery.listener.MediaItemListener;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;

import checks.ParamChecks;

public final class MediaItemViewModel extends androidx.lifecycle.AndroidViewModel {
    /**
     * Untyped LiveData for rename outcomes; nothing shown here sets it.
     */
    public final MutableLiveData renameResult;

    public MediaItemViewModel(Application application) {
        super(application);
        this.renameResult = new MutableLiveData();
        ParamChecks.checkParameter("application", application);
    }

    public final void loadItems(ArrayList<MediaItem> items) {
        // The list is handed to the updater as it is, so callers should not change it while the
        // update runs.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> MediaItemsUpdaterKt.mediaItemsUpdater(this, items, continuation));
    }

    public final void renameItem(MediaItem mediaItem, String newName, String newPath, MediaItemListener mediaItemListener) {
        // All four arguments are checked on the caller's thread before launch, so a null fails at
        // the call site instead of inside the coroutine.
        ParamChecks.checkParameter("item", mediaItem);
        ParamChecks.checkParameter("newName", newName);
        ParamChecks.checkParameter("newPath", newPath);
        ParamChecks.checkParameter("itemChangeListener", mediaItemListener);
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new RenameMediaItemJob(this, mediaItem, newName, newPath, mediaItemListener).invoke(continuation));
    }
}
