package com.fenvaro.photos.gallery.simple.viewmodel;

import android.app.Application;

import androidx.lifecycle.h0_2;

import checks.ParamChecks;

/**
 * A BaseViewModel that only adds a live loading state.
 */
public final class LoadingViewModel extends BaseViewModel {
    public final h0_2 loadingState = new h0_2();

    public LoadingViewModel(Application application) {
        super(application);
        ParamChecks.checkParameter("application", application);
    }
}
