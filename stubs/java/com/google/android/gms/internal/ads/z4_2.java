// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package com.google.android.gms.internal.ads;

/** An event the SDK hands its listeners. */
public class z4_2 {
}
