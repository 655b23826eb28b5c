// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM-SIV key parsing), as CompatUtils
// uses it: only the members it calls. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

public final class w01 {
    public static final Object a = new Object();
}
