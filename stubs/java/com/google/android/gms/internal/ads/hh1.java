// Stand-in for an internal type of the Google Mobile Ads SDK's bundled media player (codec and extractor lookup), as
// l1_2 (and CompatUtils) use it: only the members they call or override.
package com.google.android.gms.internal.ads;

/** The device's codec list: count, info at an index, and secure-decoder features. */
public interface hh1 {
    int zza_4();

    android.media.MediaCodecInfo y(int index);

    boolean a();

    boolean g(String mimeType, android.media.MediaCodecInfo.CodecCapabilities capabilities);

    boolean b(String feature, String mimeType, android.media.MediaCodecInfo.CodecCapabilities capabilities);
}
