// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM key parsing), as l1_2 (and
// CompatUtils) use it: only the members they call. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** The builder of an AES-GCM key: parameters y, key bytes A, id requirement B. */
public class kn0 {
    public r01 y;
    public t7_2 A;
    public Integer B;

    public kn0(Object unused) {
    }

    public sn E() {
        return new p21();
    }
}
