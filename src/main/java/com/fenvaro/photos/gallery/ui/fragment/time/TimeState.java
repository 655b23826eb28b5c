package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.lifecycle.MutableLiveData;

/**
 * The expanded memory (TimeExpandFragment) as the time screens share it: the chosen row, the
 * memory with that row's group sorted, its title and subtitle, and the index shown first.
 */
public abstract class TimeState {
    public static final MutableLiveData selectedItem = new MutableLiveData();
    public static final MutableLiveData expandData = new MutableLiveData();
    public static final MutableLiveData titleData = new MutableLiveData();
    public static final MutableLiveData subTitleData = new MutableLiveData();
    public static final MutableLiveData selectedIndex = new MutableLiveData();
}
