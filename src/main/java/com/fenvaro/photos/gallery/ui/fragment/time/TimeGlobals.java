package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.lifecycle.h0_2;

public abstract class TimeGlobals {
   /**
    * Single shared instance across the time screens.
    */
   public static final h0_2 store = new h0_2();
}
