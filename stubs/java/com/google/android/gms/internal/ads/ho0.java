// Stand-in for an internal type of the Google Mobile Ads SDK, as app/model/ObjectHelper uses it: only the members it calls or overrides.
package com.google.android.gms.internal.ads;

/** A byte buffer of fixed size. */
public final class ho0 {
    public final byte[] a;

    public ho0(int size) {
        this.a = new byte[size];
    }
}
