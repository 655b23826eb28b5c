/*
 * An AndroidViewModel that only holds the Application and adds no state or behaviour of its own.
 */
package com.fenvaro.photos.gallery.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class ApplicationViewModel extends AndroidViewModel {
    public ApplicationViewModel(Application application) {
        super(application);
    }
}
