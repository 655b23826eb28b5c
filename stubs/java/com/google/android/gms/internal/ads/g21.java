// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM key parsing), as l1_2 (and
// CompatUtils) use it: only the members they call. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** A proto key serialization: type URL (x), value (A), output prefix type (C), id requirement (D). */
public class g21 implements i21 {
    public String x;
    public t7_2 A;
    public x51 C;
    public Integer D;
}
