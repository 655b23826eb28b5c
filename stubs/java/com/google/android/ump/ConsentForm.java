// Stand-in for the Google User Messaging Platform (UMP) SDK: com.google.android.ump.ConsentForm.
// Only the listener type the app implements.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
