// Stand-in for the Google Mobile Ads SDK: com.google.android.gms.ads.LoadAdError. Only the members the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The SDK's ERROR_CODE_NO_FILL. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every load of this stand-in answers. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
