// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM key parsing), as l1_2 (and
// CompatUtils) use it: only the members they call. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** The extension registry; c is the empty one. */
public class r71 {
    public static final r71 c = new r71();
}
