// Stand-in for an internal type of the Google Mobile Ads SDK's bundled measurement library, as CompatUtils uses it:
// only the members it calls. Flags are read off.
package com.google.android.gms.internal.measurement;

/** A flag: b() is its value (off: 0). */
public class c7_2 {
    public static final c7_2 p = new c7_2();

    public Object b() {
        return 0L;
    }
}
