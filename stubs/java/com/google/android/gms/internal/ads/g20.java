// Stand-in for an internal type of the Google Mobile Ads SDK, as l1_2 (and CompatUtils) use it: only the members they
// call or override. No ad is requested.
package com.google.android.gms.internal.ads;

/** Dispatches an event to one listener. */
public interface g20 {
    void zza_3(Object listener);
}
