package com.fenvaro.photos.gallery.simple.data;

import androidx.lifecycle.h0_2;

public abstract class MediaLiveDataHolder {

    /**
     * Shared observable state, the same for every screen in the process.
     */
    public static final h0_2 mediaItemData = new h0_2();

    public static final h0_2 updatedItemData = new h0_2();

    public static final h0_2 loadedState = new h0_2();

    public static final h0_2 changedState = new h0_2();

    public static final h0_2 refreshState = new h0_2();
}
