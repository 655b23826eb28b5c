// Stand-in for an internal type of the Google Mobile Ads SDK's bundled Tink (AES-GCM key parsing), as l1_2 (and
// CompatUtils) use it: only the members they call. Nothing parses keys at run time.
package com.google.android.gms.internal.ads;

/** Immutable bytes: u(bytes) copies them in; zzd() is the size, zzA() a copy of the bytes. */
public class t7_2 {
    private final byte[] bytes;

    private t7_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static t7_2 u(byte[] bytes) {
        return new t7_2(bytes.clone());
    }

    public int zzd() {
        return bytes.length;
    }

    public byte[] zzA() {
        return bytes.clone();
    }
}
