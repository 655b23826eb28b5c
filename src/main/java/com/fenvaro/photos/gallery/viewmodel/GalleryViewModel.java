package com.fenvaro.photos.gallery.viewmodel;

import android.app.Application;

import androidx.lifecycle.h0_2;

import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel;

public final class GalleryViewModel extends BaseViewModel {
    public final h0_2 mediaList;

    public final h0_2 loadState;

    /**
     * Both holders start empty; observers get nothing until a value is posted.
     */
    public GalleryViewModel(Application application) {
        super(application);

        mediaList = new h0_2();

        loadState = new h0_2();
    }
}
