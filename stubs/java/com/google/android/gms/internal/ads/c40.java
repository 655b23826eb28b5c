// Stand-in for an internal type of the Google Mobile Ads SDK, as CompatUtils uses it: only the members it calls or
// overrides. No ad is requested.
package com.google.android.gms.internal.ads;

/** Told of an ad state change. */
public interface c40 {
    void D(boolean z, android.content.Context context, uz state);
}
