package adresult;

import com.google.android.gms.ads.nativead.NativeAd;

/** A loaded native ad handed to an AdsResultListener. */
public final class AdsResult {
    public final NativeAd nativeAd;

    public AdsResult(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
