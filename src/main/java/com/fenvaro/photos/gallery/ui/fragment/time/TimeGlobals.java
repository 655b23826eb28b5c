/*
 * Process-wide LiveData holders shared between timeline screens. Values are untyped, so each
 * reader must cast to whatever type the writer posted.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.lifecycle.MutableLiveData;

public abstract class TimeGlobals {
   public static final MutableLiveData store = new MutableLiveData();

   // The memory opened from the Discovery tab (DetailActionDispatcher.openTimeSection writes,
   // ui.fragment.time.detail.TimeDetailFragment reads).
   public static final MutableLiveData position = new MutableLiveData();
   public static final MutableLiveData mediaList = new MutableLiveData();
   public static final MutableLiveData title = new MutableLiveData();
   public static final MutableLiveData timeItem = new MutableLiveData();
   public static final MutableLiveData dateType = new MutableLiveData();
}
