// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM key parsing), as l1_2 (and
// CompatUtils) use it: only the members they call. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** The variant of AES-GCM parameters. */
public class q01 {
    public static final q01 b = new q01();
    public static final q01 c = new q01();
    public static final q01 d = new q01();
}
