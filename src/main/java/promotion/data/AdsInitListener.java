package promotion.data;

import android.app.Activity;
import android.util.Log;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * HomeActivity's ads start listener: once the ads are initialised it preloads the exit ad; a
 * failed consent update is only logged (the ads then start only if requests are already allowed).
 */
public final class AdsInitListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Activity activity;

    public AdsInitListener(Activity activity) {
        this.activity = activity;
    }

    public void onInitialized() {
        if (activity.isFinishing()) {
            return;
        }
        AdsHelper.getInstance(activity.getApplication()).preloadExitAd(activity);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        Log.w("UMP", "consent update failed: " + (formError == null ? null : formError.getMessage()));
    }
}
