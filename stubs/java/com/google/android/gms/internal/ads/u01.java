// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM-SIV key parsing), as CompatUtils
// uses it: only the members it calls. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** The variant of AES-GCM-SIV parameters. */
public class u01 {
    public static final u01 b = new u01();
    public static final u01 c = new u01();
    public static final u01 d = new u01();
}
