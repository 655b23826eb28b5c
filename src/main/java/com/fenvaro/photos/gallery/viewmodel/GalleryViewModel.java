package com.fenvaro.photos.gallery.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel;

public final class GalleryViewModel extends BaseViewModel {
    public final MutableLiveData mediaList;

    public final MutableLiveData loadState;

    /**
     * Both holders start empty; observers get nothing until a value is posted.
     */
    public GalleryViewModel(Application application) {
        super(application);

        mediaList = new MutableLiveData();

        loadState = new MutableLiveData();
    }
}
