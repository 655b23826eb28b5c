// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package com.google.android.gms.internal.ads;

import android.content.Context;

/** The SDK's flag table: a(context) loads it, O8 is the background-load flag. */
public class rd_2 {
    public static final nd_2 O8 = new nd_2();

    public static void a(Context context) {
    }
}
