/*
 * Adapts the Google Mobile Ads listener to two callbacks. A load failure is turned into its error
 * text and sent to onError together with the maxRetries value. A successful load is passed on to
 * the optional display callback.
 */
package ads.loader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import e9.AdDisplayCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import checks.ParamChecks;

/**
 * Ad listener that forwards load errors together with the stored index and tells the display
 * callback when the ad has loaded.
 */
public final class AdFailureCallback extends AdListener {
    public final Function2<String, Integer, Unit> onError;
    public final AdDisplayCallback adLoader;
    public final int maxRetries;

    public AdFailureCallback(
            AdDisplayCallback adLoader,
            Function2<String, Integer, Unit> onError,
            int maxRetries
    ) {
        super();
        this.adLoader = adLoader;
        this.onError = onError;
        this.maxRetries = maxRetries;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError freeSticker) {
        String errorMessage = freeSticker.toString();
        ParamChecks.checkExpression("error.toString()", errorMessage);
        // The value from the constructor is sent unchanged, and nothing here counts attempts, so
        // every failure reports the same number.
        Integer index = maxRetries;
        onError.invoke(errorMessage, index);
    }

    @Override
    public final void onAdLoaded() {
        // adLoader may be null, in which case a successful load is ignored.
        if (adLoader != null) {
            adLoader.onAdLoaded();
        }
    }
}
