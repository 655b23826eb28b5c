// Stand-in for an internal type of the Google Mobile Ads SDK, as l1_2 (and CompatUtils) use it: only the members they
// call or override. No ad is requested.
package com.google.android.gms.internal.ads;

/** Hands out the client binder, or null. */
public interface tx {
    ads.client.x1_2 zza_2();
}
