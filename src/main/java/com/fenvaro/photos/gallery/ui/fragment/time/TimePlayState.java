package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.lifecycle.MutableLiveData;

/**
 * The play state the time screens publish for the chosen group (LiveDataObserver kinds 9 and 10):
 * the items it plays, its title and subtitle, the index shown and the group itself.
 */
public abstract class TimePlayState {
    public static final MutableLiveData playItems = new MutableLiveData();
    public static final MutableLiveData title = new MutableLiveData();
    public static final MutableLiveData subTitle = new MutableLiveData();
    public static final MutableLiveData showingIndex = new MutableLiveData();
    public static final MutableLiveData group = new MutableLiveData();
}
