package com.fenvaro.photos.gallery.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class MediaViewModel extends AndroidViewModel {
    public final MutableLiveData albums;

    public final MutableLiveData progress;

    /**
     * The album list and progress are separate holders so each can be observed on its own.
     */
    public MediaViewModel(Application application) {
        super(application);

        this.albums = new MutableLiveData();

        progress = new MutableLiveData();
    }
}
