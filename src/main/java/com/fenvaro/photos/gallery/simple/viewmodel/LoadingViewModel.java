/*
 * View model that adds only an untyped loadingState LiveData to BaseViewModel; nothing shown here
 * sets it.
 */
package com.fenvaro.photos.gallery.simple.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import checks.ParamChecks;

public final class LoadingViewModel extends BaseViewModel {
    public final MutableLiveData loadingState = new MutableLiveData();

    public LoadingViewModel(Application application) {
        super(application);
        ParamChecks.checkParameter("application", application);
    }
}
