package com.fenvaro.photos.gallery.common.lib.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumSelectListener;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel;
import com.fenvaro.photos.gallery.simple.viewmodel.ProgressTracker;

import app.album.AlbumData;
import app.data.BaseMediaItem;
import media.MediaData;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for albums and media; the long-running work is started as coroutines tied to this
 * model's scope, so they stop when it is cleared.
 */
public class GalleryViewModel extends BaseViewModel {

    public static void refreshMediaItems(GalleryViewModel viewModel, ArrayList<MediaItem> list) {
        ProgressTracker progressTracker = viewModel.progressTracker;
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.UpdateMediaListContinuationKt.updateMediaListContinuation(viewModel, list, progressTracker, continuation));
    }

    /**
     * Writes over both counts in mediaData; items that are neither ImageItem nor VideoItem are not
     * counted. Example: two images, one video and one other item give 2 and 1.
     */
    public final void countMediaTypes(List<? extends BaseMediaItem> list, MediaData mediaData) {
        int imageCount = 0;
        int videoCount = 0;

        for (BaseMediaItem baseMediaItem : list) {
            if (baseMediaItem instanceof ImageItem) {
                imageCount++;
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
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new LoadAlbumDetailCoroutine(this, albums, albumDetailCallback, index).invoke(continuation));
    }

    /**
     * Adds onto albumData instead of resetting it, so calling this twice on the same data counts
     * pinned albums twice.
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
            albumData.moreAlbumIndex = i;
        }
    }

    public static void updateMediaItems(GalleryViewModel viewModel, ArrayList<MediaItem> list) {
        ProgressTracker progressTracker = viewModel.progressTracker;
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateMediaItemsCoroutine(viewModel, list, progressTracker).invoke(continuation));
    }

    public final void updateAlbumMedia(AlbumItem albumItem, ArrayList<MediaItem> mediaItems, DetailActionDispatcher itemChangeListener) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.AlbumItemsLoadContinuationKt.albumItemsLoadContinuation(this, albumItem, mediaItems, itemChangeListener, continuation));
    }

    public static void applyItemChanges(GalleryViewModel viewModel, List<MediaItem> list, DetailActionDispatcher itemChangeCallback) {
        ProgressTracker progressTracker = viewModel.progressTracker;
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> com.fenvaro.photos.gallery.common.lib.viewmodel.ListMediaContinuationKt.listMediaContinuation(viewModel, list, progressTracker, itemChangeCallback, continuation));
    }

    public final MutableLiveData albumsLiveData = new MutableLiveData();
    public final MutableLiveData mediaLiveData;
    public final MutableLiveData selectedLiveData;
    public final MutableLiveData countsLiveData;
    public final MutableLiveData updatedLiveData;
    public final MutableLiveData emptyLiveData;
    public final MutableLiveData deletedLiveData;
    public final MutableLiveData renamedLiveData;
    public final MutableLiveData favoriteLiveData;
    public final MutableLiveData hiddenLiveData;

    public GalleryViewModel(@NonNull Application application) {
        super(application);
        // These two LiveData objects are built and thrown away; nothing keeps them.
        new MutableLiveData();
        new MutableLiveData();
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
