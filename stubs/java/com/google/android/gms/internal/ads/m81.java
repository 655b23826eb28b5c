// Stand-in for an internal type of the Google Mobile Ads SDK's bundled protobuf (UTF-8 decoding), as l1_2 uses it.
package com.google.android.gms.internal.ads;

/** A protocol buffer could not be parsed; zzd() is the invalid UTF-8 case. */
public class m81 extends java.io.IOException {
    public m81(String message) {
        super(message);
    }

    public static m81 zzd() {
        return new m81("Protocol message had invalid UTF-8.");
    }
}
