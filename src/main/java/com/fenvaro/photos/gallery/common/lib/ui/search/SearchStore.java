package com.fenvaro.photos.gallery.common.lib.ui.search;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds one shared store for search state, visible to every caller in the process.
 */
public abstract class SearchStore {
    public static final MutableLiveData store = new MutableLiveData();
}
