// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.internal.measurement.k3_2;

import adsapi.AdRequestType;

/** A query-info load for one ad format and request: i(callback) answers "no fill". */
public class vm {
    public vm(Context context, AdRequestType format, Object request, int flags) {
    }

    public void i(k3_2 callback) {
        callback.onFailure("No fill.");
    }
}
