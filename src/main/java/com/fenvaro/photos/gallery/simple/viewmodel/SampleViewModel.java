/*
 * View model for the media picker. It loads the album grid into loadingLive and the album list
 * into resultLive through coroutines in viewModelScope. It also holds LiveData that the picker
 * screens fill and read: the video-time slots and the grid's current selection. Each load call
 * starts a new coroutine, and nothing here cancels an earlier one.
 */
package com.fenvaro.photos.gallery.simple.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import gallery.selection.SelectedItem;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import media.MediaData;

import checks.ParamChecks;

public final class SampleViewModel extends BaseViewModel {
    // The grid of the open album.
    public final MutableLiveData<MediaData> loadingLive = new MutableLiveData<>();
    // The albums of the drop-down card.
    public final MutableLiveData<List<AlbumItem>> resultLive = new MutableLiveData<>();
    public final MutableLiveData<Object> errorLive = new MutableLiveData<>();
    // The slots of the picker with video times.
    public final MutableLiveData<List<SelectedItem>> progressLive = new MutableLiveData<>();
    // The grid's selection, kept across recreation and read by the picker.
    public final MutableLiveData<List<MediaItem>> selectedLiveData = new MutableLiveData<>();

    public SampleViewModel(Application application) {
        super(application);
        ParamChecks.checkParameter("application", application);
    }

    /**
     * Only sampleItems is null-checked; the other values go straight to the builder.
     */
    public final void loadSampleItems(AlbumItem albumItem, int mediaType, int stepLength, int spanCount, boolean containCameraBtn, List sampleItems, boolean filterOutGif, boolean isAddMoreItem) {
        ParamChecks.checkParameter("sampleItems", sampleItems);
        // The builder takes the arguments in a different order from this method (sampleItems and
        // the two flags come before stepLength and spanCount), so a change to either signature
        // must keep this mapping.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> AlbumMediaListBuilderKt.albumMediaListBuilder(this, albumItem, mediaType, sampleItems, containCameraBtn, isAddMoreItem, stepLength, spanCount, filterOutGif, continuation));
    }

    /**
     * Loads the albums that hold mediaType into resultLive.
     */
    public final void loadMemories(int mediaType) {
        // Runs in viewModelScope with no dispatcher given, so each call starts its own loader and
        // overlapping calls can finish in any order.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> MediaTypeItemsLoaderKt.mediaTypeItemsLoader(this, mediaType, continuation));
    }
}
