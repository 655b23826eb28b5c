package app.ads;

import android.app.Activity;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.internal.Ref;

import promotion.data.AdsInitListener;

/**
 * HomeActivity's consent update succeeded: the consent form is loaded and shown if one is
 * required, and its dismissal starts the ads (ConsentDismissHandler). consentShown records that
 * the form was asked for, so it is asked for once.
 */
public final class ConsentSuccessHandler implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Ref.BooleanRef consentShown;
    public final AdsHelper helper;
    public final Activity activity;
    public final AdsInitListener listener;

    public ConsentSuccessHandler(Ref.BooleanRef consentShown, AdsHelper helper, Activity activity,
                                 AdsInitListener listener) {
        this.consentShown = consentShown;
        this.helper = helper;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (consentShown.element || activity.isFinishing()) {
            return;
        }
        consentShown.element = true;
        ConsentDismissHandler dismissHandler = new ConsentDismissHandler(helper, listener);
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, dismissHandler::onConsentFormDismissed);
    }
}
