// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package com.google.android.gms.internal.ads;

/** A switch of the SDK: j.i() says whether query-info loads may go to the background; it is off. */
public class qe_2 {
    public static final qe_2 j = new qe_2();

    public Object i() {
        return Boolean.FALSE;
    }
}
