package com.fenvaro.photos.gallery.simple.data;

import androidx.lifecycle.MutableLiveData;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.List;

public abstract class MediaLiveDataHolder {

    /**
     * Shared observable state, the same for every screen in the process: what a grid hands to the
     * detail screen it opens.
     */
    // The items of the viewer's pager, and the index it opens on.
    public static final MutableLiveData<List<MediaItem>> selectedLiveData = new MutableLiveData<>();

    public static final MutableLiveData<Integer> itemsLiveData = new MutableLiveData<>();

    // The items and the index of the picker's preview (a grid in select mode).
    public static final MutableLiveData<List<MediaItem>> statusLiveData = new MutableLiveData<>();

    public static final MutableLiveData<Integer> errorLiveData = new MutableLiveData<>();

    // The picker's current selection, shared with its preview.
    public static final MutableLiveData<List<MediaItem>> selectedMediaItems = new MutableLiveData<>();
}
