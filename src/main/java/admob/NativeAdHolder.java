package admob;

import app.task.Job;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad as the loaders hold it: the result is the ad, executing it destroys the ad.
 */
public final class NativeAdHolder extends Job {
    public final NativeAd nativeAd;

    public NativeAdHolder(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void execute() {
        nativeAd.destroy();
    }

    @Override
    public Object getResult() {
        return nativeAd;
    }
}
