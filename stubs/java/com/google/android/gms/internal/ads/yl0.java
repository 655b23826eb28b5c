// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM key parsing), as l1_2 (and
// CompatUtils) use it: only the members they call. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** The builder of AES-GCM parameters: key size x, IV size y, tag size A, variant B. */
public class yl0 {
    public Integer x;
    public Integer y;
    public Integer A;
    public q01 B;

    public yl0(Object unused) {
    }

    public r01 Z() {
        return new r01();
    }
}
