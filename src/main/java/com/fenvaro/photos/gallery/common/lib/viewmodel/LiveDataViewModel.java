/*
 * Minimal AndroidViewModel that holds a single untyped MutableLiveData, created with no value, for
 * its owners to set and observe.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public final class LiveDataViewModel extends AndroidViewModel {

    public final MutableLiveData liveData = new MutableLiveData();

    public LiveDataViewModel(@NonNull Application application) {
        super(application);
    }
}
