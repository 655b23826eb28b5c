package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.lifecycle.h0_2;

/**
 * Static holders shared by the time screens; their values and observers outlive any single
 * fragment.
 */
public abstract class TimeLiveDataHub {

    public final static h0_2 mediaItemsLiveData = new h0_2();

    public final static h0_2 titleLiveData = new h0_2();

    public final static h0_2 subtitleLiveData = new h0_2();

    public final static h0_2 coverLiveData = new h0_2();

    public final static h0_2 headerData = new h0_2();

    public final static h0_2 headerChanges = new h0_2();
}
