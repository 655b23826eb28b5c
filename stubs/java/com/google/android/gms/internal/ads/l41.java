// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM key parsing), as l1_2 (and
// CompatUtils) use it: only the members they call. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** The AesGcmKey proto: version y(), key value C(). B parses one; this stand-in parses none. */
public class l41 {
    public static l41 B(t7_2 value, r71 registry) throws m81 {
        throw m81.zzd();
    }

    public int y() {
        return 0;
    }

    public t7_2 C() {
        return t7_2.u(new byte[0]);
    }
}
