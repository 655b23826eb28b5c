// Stand-in for the Google Mobile Ads SDK: com.google.android.gms.ads.FullScreenContentCallback. Only the members the app overrides.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
