// Stand-in for an internal class of the Google Mobile Ads SDK, as app.ui.cache.CacheHandler's query-info role (initAds)
// calls it. Only the members it uses; no ad is requested, every load answers "no fill".
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** The SDK's executors: b runs its background work (here on the calling thread). */
public class fq {
    public static final Executor b = Runnable::run;
}
