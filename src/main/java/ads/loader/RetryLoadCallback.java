/*
 * Tracks repeated ad loads through a shared two-slot counter array. Slot 0 counts successful loads
 * and slot 1 holds the last computed number of remaining attempts. Each outcome is reported to
 * onRetry as a message plus that remaining count.
 */
package ads.loader;

import android.os.RemoteException;

import functions.AdInteractionCallback;

import adsdk.AdLoadListener;
import adsdk.AdLoader;
import adsdk.FreeSticker;

import adlog.AdLogger;

import checks.ParamChecks;

public final class RetryLoadCallback extends AdLoadListener {
    public final int maxRetries;
    public final AdLoaderHolder adHolder;
    public final Integer[] attemptCounter;
    public final AdInteractionCallback onRetry;

    public RetryLoadCallback(
            Integer[] attemptCounter,
            AdLoaderHolder adHolder,
            int maxRetries,
            AdInteractionCallback onRetry
    ) {
        super();
        this.attemptCounter = attemptCounter;
        this.adHolder = adHolder;
        this.maxRetries = maxRetries;
        this.onRetry = onRetry;
    }

    @Override
    public final void onAdFailedToLoad(FreeSticker freeSticker) {
        // Example: with maxRetries 3 and two loads so far, 1 is stored in slot 1 and reported with
        // the error text.
        attemptCounter[1] = maxRetries - attemptCounter[0];
        String errorMessage = freeSticker.toString();
        ParamChecks.checkExpression("error.toString()", errorMessage);
        Integer remaining = attemptCounter[1];
        onRetry.invoke(errorMessage, remaining);
    }

    @Override
    public final void onAdLoaded() {
        attemptCounter[0] = attemptCounter[0] + 1;
        AdLoader adLoader = adHolder.adLoader;
        boolean isLoading = false;
        if (adLoader != null) {
            try {
                // A RemoteException is logged and leaves isLoading false, so the retry check below
                // still runs.
                isLoading = adLoader.delegate.isLoading();
            } catch (RemoteException e) {
                AdLogger.warn("Failed to check if ad is loading.", e);
            }
        }
        if (!isLoading) {
            int remaining = maxRetries - attemptCounter[0];
            // With maxRetries 3, the first two loads report 2 and then 1 with an empty message;
            // after the third load the remainder is 0 and no callback fires.
            if (remaining > 0) {
                Integer remaining2 = remaining;
                onRetry.invoke("", remaining2);
            }
        }
    }
}
