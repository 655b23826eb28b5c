package app.ads;

import android.util.Log;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import ga.AdsConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import xa.ParamChecks;

/**
 * Runs after the consent form closes and starts the ready path at most once.
 */
public final class ConsentDismissHandler {

    public final AdsHelper helper;
    public final OptionFragment listener;

    public ConsentDismissHandler(AdsHelper helper, OptionFragment listener) {
        this.helper = helper;
        this.listener = listener;
    }

    public final void onConsentFormDismissed(hc.e_2 formError) {
        AdsConfig config = AdsHelper.P;
        AdsHelper helper = this.helper;
        ParamChecks.e("this$0", helper);
        OptionFragment listener = this.listener;
        ParamChecks.e("$listener", listener);
        // A form error is only logged; the ready check below still runs.
        if (formError != null) {
            Log.e("UMP", "onConsentFormDismissed: " + formError.a);
        }

        if (helper.G.a()) {
            AtomicBoolean readyDispatched = helper.J;
            // getAndSet ensures helper.p and listener.a run once, even when the dismissal is
            // reported more than once.
            if (!readyDispatched.getAndSet(true)) {
                helper.p();
                listener.a();
            }
        }
    }
}
