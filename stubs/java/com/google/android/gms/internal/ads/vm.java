// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// and CompatUtils's AES-GCM-SIV key parsing (a key builder: parameters y, key bytes A, id requirement B) call it. Only
// the members they use; no ad is requested, every load answers "no fill".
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

    public v01 y;
    public t7_2 A;
    public Integer B;

    public vm(int kind) {
    }

    public sn k() {
        return new p21();
    }
}
