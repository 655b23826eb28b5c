// Stand-in for the Google Mobile Ads SDK: com.google.android.gms.ads.MobileAds. Only the members the
// app calls. Initialisation does nothing but remember that it ran; no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static boolean initialized;
    private static boolean appMuted;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
