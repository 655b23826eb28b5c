// Stand-in for the Google User Messaging Platform (UMP) SDK: com.google.android.ump.ConsentInformation.
// Only the members the app calls. Consent is "not required": an update succeeds at once, and from
// then on ads may be requested (before the first answer they may not, as on a fresh install).
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import consent.request.ConsentParameters;

public class ConsentInformation {
    public static final int CONSENT_STATUS_UNKNOWN = 0;
    public static final int CONSENT_STATUS_NOT_REQUIRED = 1;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private int consentStatus = CONSENT_STATUS_UNKNOWN;

    /** The SDK's requestConsentInfoUpdate. The answer is posted to the main thread, as the SDK does. */
    public void requestUpdate(Activity activity, ConsentParameters parameters,
                              OnConsentInfoUpdateSuccessListener onSuccess,
                              OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            consentStatus = CONSENT_STATUS_NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        return consentStatus == CONSENT_STATUS_NOT_REQUIRED;
    }
}
