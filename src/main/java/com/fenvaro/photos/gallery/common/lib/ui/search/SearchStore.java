/*
 * Holds one process-wide MutableLiveData of media item lists in a static field.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search;

import androidx.lifecycle.MutableLiveData;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.List;

public abstract class SearchStore {
    public static final MutableLiveData<List<MediaItem>> store = new MutableLiveData<>();
}
