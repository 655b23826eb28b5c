// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package com.google.android.gms.internal.measurement;

/** The callback of a query-info load; the stand-in only ever reports failure. */
public class k3_2 {
    public void onFailure(String error) {
    }
}
