// Stand-in for an internal type of the Google Mobile Ads SDK, as CompatUtils uses it: only the members it calls or
// overrides. No ad is requested.
package com.google.android.gms.internal.ads;

/** Wraps a Handler. */
public class wq0 {
    public final android.os.Handler a;

    public wq0(android.os.Handler handler) {
        this.a = handler;
    }
}
