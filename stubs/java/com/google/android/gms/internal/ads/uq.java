// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package com.google.android.gms.internal.ads;

/** A receiver of the SDK's events: c(event) takes one and handles nothing. */
public class uq {
    public void c(z4_2 event) {
    }
}
