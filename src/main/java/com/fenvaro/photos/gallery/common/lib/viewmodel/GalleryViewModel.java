/*
 * Shared gallery view model that starts each data operation as a coroutine in viewModelScope. It
 * exposes results through a set of raw MutableLiveData fields that screens observe. Each action
 * method returns as soon as its coroutine is launched. The work runs in a separate suspend
 * function or job object that receives this view model, so it can post to these LiveData fields
 * and use the inherited progressTracker. Those coroutines are cancelled when the view model is
 * cleared. Two helpers, countMediaTypes and countAlbumStats, run synchronously and write tallies
 * into MediaData and AlbumData objects supplied by the caller.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumSelectListener;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel;
import com.fenvaro.photos.gallery.simple.viewmodel.ProgressTracker;

import app.album.AlbumData;
import app.data.BaseMediaItem;
import media.MediaData;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewModel extends BaseViewModel {

    /**
     * Reads progressTracker into a local first, so the launched work uses the tracker present at
     * call time. createAlbum and renameAlbum, by contrast, read the field only when their
     * coroutine runs.
     */
    public final void refreshMediaItems(List<MediaItem> list) {
        ProgressTracker progressTracker = this.progressTracker;
        // Launched with an empty context and DEFAULT start, so the coroutine is scheduled at once
        // on viewModelScope's own dispatcher. Nothing is returned to the caller.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> UpdateMediaListContinuationKt.updateMediaListContinuation(this, list, progressTracker, continuation));
    }

    /**
     * Counts the list's ImageItem and VideoItem entries in one pass and overwrites mediaData's two
     * counters. Any other item type is counted in neither. For example, an image, a video, an
     * image and one other item give imageCount 2 and videoCount 1. An empty list sets both
     * counters to 0.
     */
    public final void countMediaTypes(List<? extends BaseMediaItem> list, MediaData mediaData) {
        int imageCount = 0;
        int videoCount = 0;

        for (BaseMediaItem baseMediaItem : list) {
            if (baseMediaItem instanceof ImageItem) {
                imageCount++;
                // Skipping the video check means an item is counted at most once.
                continue;
            }
            if ((baseMediaItem instanceof VideoItem)) {
                videoCount++;
            }
        }
        mediaData.imageCount = imageCount;
        mediaData.videoCount = videoCount;
    }

    public final void loadAlbums(ArrayList<AlbumItem> albums, AlbumSelectListener albumDetailCallback, int index) {
        // The album list, listener and index are passed unchanged to LoadAlbumDetailCoroutine. No
        // progress tracker is passed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadAlbumDetailCoroutine(this, albums, albumDetailCallback, index).invoke(continuation));
    }

    /**
     * Static and synchronous. It adds one to canSelectSize for each pinned album without resetting
     * it first, so the tally builds up across calls on the same AlbumData. It sets moreAlbumIndex
     * to the index of the last matching album; if none match, the earlier value stays. For
     * example, pinned flags true, false, true with types 1, 7, 16 add 2 to canSelectSize and leave
     * moreAlbumIndex at 2.
     */
    public static void countAlbumStats(List<AlbumItem> list, AlbumData albumData) {
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            AlbumItem albumItem = list.get(i);
            if (albumItem.pinned) {
                albumData.canSelectSize++;
            }
            int albumType = albumItem.type;
            // Album types 16 and 7 mark the position of the "more" entry.
            if (albumType != 16 && albumType != 7) continue;
            // Later matches overwrite earlier ones, so the last type-16 or type-7 album wins.
            albumData.moreAlbumIndex = i;
        }
    }

    public final void updateMediaItems(List<MediaItem> list) {
        ProgressTracker progressTracker = this.progressTracker;
        // Captures progressTracker at call time, the same way refreshMediaItems does.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> UpdateMediaItemsCoroutineKt.updateMediaItemsCoroutine(this, list, progressTracker, continuation));
    }

    public final void updateAlbumMedia(AlbumItem albumItem, List<MediaItem> mediaItems, DetailActionDispatcher itemChangeListener) {
        // The dispatcher is handed to the coroutine along with the album and items. Unlike
        // applyChanges, no progress tracker is passed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.AlbumItemsLoadContinuationKt.albumItemsLoadContinuation(this, albumItem, mediaItems, itemChangeListener, continuation));
    }

    public final void applyChanges(List<MediaItem> list, DetailActionDispatcher itemChangeCallback) {
        ProgressTracker progressTracker = this.progressTracker;
        // The only launch here that passes both a captured progress tracker and a
        // DetailActionDispatcher.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ListMediaContinuationKt.listMediaContinuation(this, list, progressTracker, itemChangeCallback, continuation));
    }

    /**
     * The Photos tab's timeline: every image and video grouped under date headers, posted to
     * albumsLiveData; containHeader puts the counts header first.
     */
    public final void loadMediaItems(boolean showHeaderSearch, boolean containHeader, int timeLineType) {
        // The coroutine takes containHeader before showHeaderSearch, the reverse of this method's
        // parameter order, so the two booleans must not be swapped when either side is edited.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> TimeLineLoadCoroutineKt.timeLineLoadCoroutine(this, containHeader, showHeaderSearch, timeLineType, continuation));
    }

    /** Hands the tapped item's list and position to the detail (or the picker's preview). */
    public final void saveSelection(MediaItem item, boolean inSelect, int mediaType) {
        // The job's constructor takes mediaType before item, which differs from this method's own
        // parameter order.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new ClickItemSelectCoroutine(this, mediaType, item, inSelect).invoke(continuation));
    }

    /** Drops items the system has deleted (Android 11 and later) from the repository. */
    public final void removeAllItem(List<MediaItem> list) {
        // Only the list and this view model are passed on; no tracker or listener is involved.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DeleteMediaItemsContinuationKt.deleteMediaItemsContinuation(this, list, continuation));
    }

    /** Takes the items out of the recycle bin again. */
    public final void updateDecorate(List<MediaItem> list) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ResetMediaItemsCoroutineKt.resetMediaItemsCoroutine(this, list, continuation));
    }

    public final void insertMediaToAlbum(AlbumItem albumItem, List<MediaItem> list) {
        // The album and items go to moveMediaToAlbumCoroutine; no progress tracker is involved.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> MoveMediaToAlbumCoroutineKt.moveMediaToAlbumCoroutine(this, albumItem, list, continuation));
    }

    /** Counts a view of the item for the recent list. */
    public final void addRecentMedia(MediaItem item) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> AddMediaItemCoroutineKt.addMediaItemCoroutine(this, item, continuation));
    }

    public final void createAlbum(String newAlbumName, List<MediaItem> list) {
        // this.progressTracker is read inside the lambda, so it is the value the field holds when
        // the coroutine runs.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> CreateAlbumCoroutineKt.createAlbumCoroutine(this, newAlbumName, list, this.progressTracker, continuation));
    }

    public final void renameAlbum(AlbumItem albumItem, String newAlbumName) {
        // Like createAlbum, the tracker is read when the coroutine runs, not at call time.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> RenameAlbumCoroutineKt.renameAlbumCoroutine(this, albumItem, newAlbumName, this.progressTracker, continuation));
    }

    /** Sets the item's label. */
    public final void update(MediaItem item, String label) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> MediaLabelUpdateCoroutineKt.mediaLabelUpdateCoroutine(this, item, label, continuation));
    }

    /** The Discovery tab's time groups, posted to renamedLiveData. */
    public final void loadTimeItems() {
        // Each call launches an independent job; nothing here cancels an earlier load.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadMediaListJob(this).invoke(continuation));
    }

    /** The Discovery tab's location groups, posted to favoriteLiveData. */
    public final void loadLocationItems() {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadLiveDataAction(this).invoke(continuation));
    }

    /** The current state of one time or location group, posted to deletedLiveData. */
    public final void loadTimeLocationMedia(TimeLocationItem item) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new TimeLocationLiveDataCoroutine(this, item).invoke(continuation));
    }

    /** Search: the folders, dates and places whose names hold the text, posted to updatedLiveData. */
    public final void searchDir(String text) {
        // Repeated searches each launch their own coroutine and nothing here cancels an earlier
        // one, so observers may receive results from an older text.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> SearchCoroutineKt.searchCoroutine(this, text, continuation));
    }

    /** Search: the media matching the text, posted to emptyLiveData. */
    public final void searchMedia(String text) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new SearchMediaJob(this, text).invoke(continuation));
    }

    /**
     * Raw MutableLiveData without a type argument, so observers must cast what they read. Each
     * field's value type is set only by what gets posted to it. This one is initialised inline,
     * after the super constructor and before the constructor body.
     */
    public final MutableLiveData albumsLiveData = new MutableLiveData();
    public final MutableLiveData mediaLiveData;
    public final MutableLiveData selectedLiveData;
    public final MutableLiveData countsLiveData;
    public final MutableLiveData updatedLiveData;
    public final MutableLiveData emptyLiveData;
    /**
     * Besides loadTimeLocationMedia posting here, TimeClickCallback sets this field directly with
     * the tapped TimeLocationItem.
     */
    public final MutableLiveData deletedLiveData;
    public final MutableLiveData renamedLiveData;
    public final MutableLiveData favoriteLiveData;
    public final MutableLiveData hiddenLiveData;
    public final MutableLiveData progressLiveData;
    public final MutableLiveData selectedTimeItem;

    /**
     * Creates every LiveData field except albumsLiveData, whose initialiser has already run. None
     * of them holds a value until something posts or sets one.
     */
    public GalleryViewModel(@NonNull Application application) {
        super(application);
        this.progressLiveData = new MutableLiveData();
        this.selectedTimeItem = new MutableLiveData();
        this.mediaLiveData = new MutableLiveData();
        this.selectedLiveData = new MutableLiveData();
        this.countsLiveData = new MutableLiveData();
        this.updatedLiveData = new MutableLiveData();
        this.emptyLiveData = new MutableLiveData();
        this.deletedLiveData = new MutableLiveData();
        this.renamedLiveData = new MutableLiveData();
        this.favoriteLiveData = new MutableLiveData();
        this.hiddenLiveData = new MutableLiveData();
    }
}
