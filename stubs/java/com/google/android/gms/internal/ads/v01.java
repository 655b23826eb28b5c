// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM-SIV key parsing), as CompatUtils
// uses it: only the members it calls. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** AES-GCM-SIV parameters: key size and variant. */
public class v01 {
    public v01(Integer keySize, u01 variant) {
    }
}
