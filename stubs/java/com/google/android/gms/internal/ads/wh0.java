// Stand-in for an internal type of the Google Mobile Ads SDK, as app/model/ObjectHelper uses it: only the members it calls or overrides.
package com.google.android.gms.internal.ads;

import android.media.MediaCodecInfo;

/** The device's codec list. */
public interface wh0 {
    boolean a();

    boolean b(String feature, String type, MediaCodecInfo.CodecCapabilities capabilities);

    boolean g(String feature, MediaCodecInfo.CodecCapabilities capabilities);

    MediaCodecInfo y(int index);

    int zza_4();
}
