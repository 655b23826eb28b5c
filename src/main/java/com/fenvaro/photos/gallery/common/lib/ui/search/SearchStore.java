package com.fenvaro.photos.gallery.common.lib.ui.search;

import androidx.lifecycle.h0_2;

/**
 * Holds one shared store for search state, visible to every caller in the process.
 */
public abstract class SearchStore {
    public static final h0_2 store = new h0_2();
}
