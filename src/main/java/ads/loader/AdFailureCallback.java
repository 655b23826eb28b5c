package ads.loader;

import adevents.AdDisplayCallback;

import functions.AdInteractionCallback;

import adsdk.AdLoadListener;
import adsdk.FreeSticker;

import checks.ParamChecks;

/**
 * Ad listener that forwards load errors together with the stored index and tells the display
 * callback when the ad has loaded.
 */
public final class AdFailureCallback extends AdLoadListener {
    public final AdInteractionCallback onError;
    public final AdDisplayCallback adLoader;
    public final int maxRetries;

    public AdFailureCallback(
            AdDisplayCallback adLoader,
            AdInteractionCallback onError,
            int maxRetries
    ) {
        super();
        this.adLoader = adLoader;
        this.onError = onError;
        this.maxRetries = maxRetries;
    }

    @Override
    public final void onAdFailedToLoad(FreeSticker freeSticker) {
        String errorMessage = freeSticker.toString();
        ParamChecks.checkExpression("error.toString()", errorMessage);
        // The value passed is always maxRetries; no attempt count is kept here.
        Integer index = maxRetries;
        onError.invoke(errorMessage, index);
    }

    @Override
    public final void onAdLoaded() {
        if (adLoader != null) {
            adLoader.onAdLoaded();
        }
    }
}
