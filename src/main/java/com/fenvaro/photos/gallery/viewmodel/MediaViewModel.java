package com.fenvaro.photos.gallery.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.h0_2;

public final class MediaViewModel extends AndroidViewModel {
    public final h0_2 albums;

    public final h0_2 progress;

    /**
     * The album list and progress are separate holders so each can be observed on its own.
     */
    public MediaViewModel(Application application) {
        super(application);

        this.albums = new h0_2();

        progress = new h0_2();
    }
}
