/*
 * Reacts to the dismissal of a consent form by logging any form error under the UMP tag. When the
 * helper reports that ads may be requested, it starts ad initialization and notifies the listener,
 * at most once per helper.
 */
package app.ads;

import android.util.Log;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import com.google.android.ump.FormError;

import ga.AdsConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import checks.ParamChecks;

import promotion.data.AdsInitListener;

public final class ConsentDismissHandler {

    public final AdsHelper helper;
    public final AdsInitListener listener;

    public ConsentDismissHandler(AdsHelper helper, AdsInitListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    public final void onConsentFormDismissed(FormError formError) {
        AdsConfig config = AdsHelper.Companion;
        AdsHelper helper = this.helper;
        ParamChecks.e("this$0", helper);
        AdsInitListener listener = this.listener;
        ParamChecks.e("$listener", listener);
        if (formError != null) {
            Log.e("UMP", "onConsentFormDismissed: " + formError.getMessage());
        }

        // If canRequestAds is false nothing starts, the listener is not called and adsInitialized
        // is left unchanged, so a later dismissal can still trigger initialization.
        if (helper.canRequestAds()) {
            AtomicBoolean readyDispatched = helper.adsInitialized;
            // getAndSet ensures initializeAds and onInitialized run once, even when the dismissal is
            // reported more than once.
            if (!readyDispatched.getAndSet(true)) {
                helper.initializeAds();
                listener.onInitialized();
            }
        }
    }
}
