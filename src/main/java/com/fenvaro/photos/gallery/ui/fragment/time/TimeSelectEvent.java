package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.lifecycle.MutableLiveData;

/**
 * The group chosen on a time screen in select mode (LiveDataObserver kind 10 sends it again).
 */
public abstract class TimeSelectEvent {
    public static final MutableLiveData selected = new MutableLiveData();
}
