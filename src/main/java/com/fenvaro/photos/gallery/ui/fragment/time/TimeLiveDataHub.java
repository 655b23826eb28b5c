/*
 * Holds six process-wide MutableLiveData channels shared by the time screens and their observers.
 * Being static, their values and any observeForever observers stay until they are replaced or
 * removed.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.lifecycle.MutableLiveData;

public abstract class TimeLiveDataHub {

    public final static MutableLiveData mediaItemsLiveData = new MutableLiveData();

    public final static MutableLiveData titleLiveData = new MutableLiveData();

    public final static MutableLiveData subtitleLiveData = new MutableLiveData();

    public final static MutableLiveData coverLiveData = new MutableLiveData();

    public final static MutableLiveData headerData = new MutableLiveData();

    public final static MutableLiveData headerChanges = new MutableLiveData();
}
