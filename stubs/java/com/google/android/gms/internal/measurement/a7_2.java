// Stand-in for an internal type of the Google Mobile Ads SDK's bundled measurement library, as CompatUtils uses it:
// only the members it calls. Flags are read off.
package com.google.android.gms.internal.measurement;

public class a7_2 {
    public static final a7_2 y = new a7_2();

    public Object zza() {
        return this;
    }
}
