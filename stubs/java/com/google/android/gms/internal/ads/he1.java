// Stand-in for an internal type of the Google Mobile Ads SDK, as app/model/ObjectHelper uses it: only the members it calls or overrides.
package com.google.android.gms.internal.ads;

/** The media player's shared constants. */
public final class he1 {
    public static int X;

    private he1() {
    }
}
