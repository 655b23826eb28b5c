/*
 * View model for edits made in the viewer. Each public method launches one coroutine in
 * viewModelScope and returns at once, handing the items, and a listener where one is given, to a
 * separate suspend function or job. A single untyped liveData field carries results back,
 * including the UserActionResult failure values. Work still running is cancelled when the view
 * model is cleared. The methods differ in which listener they accept: DetailActionDispatcher for
 * album changes, reloads and private moves, and MediaItemListener for renames.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;

import app.gallery.listener.MediaItemListener;

public final class ItemEditViewModel extends AndroidViewModel {

    /**
     * Untyped, so observers must check what they receive: both the item loaded by uri and the
     * UserActionResult failures arrive here.
     */
    public final MutableLiveData liveData;

    public final void changeAlbumItems(final AlbumItem album, final ArrayList<MediaItem> mediaItems, final DetailActionDispatcher itemChangeListener) {
        // The album, items and dispatcher go unchanged into NotifyAlbumItemChangeJob; this method
        // does not touch liveData itself.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new NotifyAlbumItemChangeJob(this, album, mediaItems, itemChangeListener).invoke(continuation));
    }

    public ItemEditViewModel(final Application application) {
        super(application);
        // Created with no value, so observers get nothing until the first post.
        this.liveData = new MutableLiveData();
    }

    public final void renameItem(final MediaItem item, final String newName, final String newPath, final MediaItemListener itemChangeListener) {
        // The new name and the new path are passed on unchanged, along with a MediaItemListener
        // rather than a DetailActionDispatcher.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.RenameItemContinuationKt.renameItemContinuation(this, item, newName, newPath, itemChangeListener, continuation));
    }



    /** Failures the viewer reports through liveData. */
    public enum UserActionResult {
        DeleteFail,
        DeleteFavoriteFail,
        FavoriteFail,
        UnFavoriteFail
    }

    /** Items the system has moved to its trash (Android 11+): dropped from the lists. */
    public final void deleteMediaItems(final ArrayList<MediaItem> mediaItems) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new MediaListInsertCoroutine(this, mediaItems).invoke(continuation));
    }

    /** Items deleted for good (the system's delete request, or before Android 11 directly). */
    public final void updateMediaItems(final ArrayList<MediaItem> mediaItems) {
        // The ArrayList is handed over by reference, so the caller should not change it while the
        // job runs. The same holds for every list method here.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateMediaItemsJob(this, mediaItems).invoke(continuation));
    }

    /** The same as updateMediaItems, under the name the delete confirmation uses. */
    public final void updateItemsOnMediaStore(final ArrayList<MediaItem> mediaItems) {
        // Delegates, so both names start the same UpdateMediaItemsJob, and any change to
        // updateMediaItems changes this method too.
        updateMediaItems(mediaItems);
    }

    /** Writes the items' changed flags (recycle bin) back before Android 11. */
    public final void updateItems(final ArrayList<MediaItem> mediaItems) {
        // The items are passed as they are, so their changed flags must already be set before the
        // call.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> MediaItemsFavoriteUpdateCoroutineKt.mediaItemsFavoriteUpdateCoroutine(this, mediaItems, continuation));
    }

    /** Items taken out of private storage: inserted into the repository again. */
    public final void insertMediaItems(final ArrayList<MediaItem> mediaItems) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> MediaItemsInsertCoroutineKt.mediaItemsInsertCoroutine(this, mediaItems, continuation));
    }

    /**
     * Not the same work as insertMediaItems: this runs insertMediaContinuation, while the other
     * runs mediaItemsInsertCoroutine.
     */
    public final void insertMediaList(final ArrayList<MediaItem> mediaItems) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> InsertMediaContinuationKt.insertMediaContinuation(this, mediaItems, continuation));
    }

    /** Reloads the items; the listener gets the new list (onMediaListLoaded). */
    public final void load(final ArrayList<MediaItem> mediaItems, final DetailActionDispatcher itemChangeListener) {
        // Chosen for an ArrayList plus a dispatcher; the Uri overload below takes no listener.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new NotifyMediaChangeJob(this, mediaItems, itemChangeListener).invoke(continuation));
    }

    /** The item behind a content uri, posted to liveData. */
    public final void load(final android.net.Uri uri) {
        // The uri is passed on as given; nothing here checks it before the job runs.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadMediaByUriAction(this, uri).invoke(continuation));
    }

    public final void markFavorite(final ArrayList<MediaItem> mediaItems) {
        // No flag or listener is passed; only the items reach UpdateMediaItemsAction.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateMediaItemsAction(this, mediaItems).invoke(continuation));
    }

    /** Moves the items to private storage; the listener gets the changed list. */
    public final void a2Private(final java.util.List<MediaItem> mediaItems, final DetailActionDispatcher itemChangeListener) {
        // Accepts any List, not only an ArrayList, unlike most methods here.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ItemsChangedContinuationKt.itemsChangedContinuation(this, mediaItems, itemChangeListener, continuation));
    }

    /** Puts the items back into the gallery (repository and MediaStore). */
    public final void insert2Gallery(final java.util.List<MediaItem> mediaItems) {
        // Also accepts any List; the items go straight to ScanMediaItemsAction.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new ScanMediaItemsAction(this, mediaItems).invoke(continuation));
    }
}
