// Stand-in for an internal type of the Google Mobile Ads SDK, as CompatUtils uses it: only the members it calls or
// overrides. No ad is requested.
package com.google.android.gms.internal.ads;

/** Client utilities: c to h are the class names of the SDK's ad views and loaders, m(context) the device's test id. */
public final class hq {
    public static final String c = "com.google.android.gms.ads.AdView";
    public static final String d = "com.google.android.gms.ads.AdLoader";
    public static final String e = "com.google.android.gms.ads.interstitial.InterstitialAd";
    public static final String f = "com.google.android.gms.ads.rewarded.RewardedAd";
    public static final String g = "com.google.android.gms.ads.appopen.AppOpenAd";
    public static final String h = "com.google.android.gms.ads.admanager.AdManagerAdView";

    private hq() {
    }

    /** The upper-case MD5 of the device's Android id ("emulator" when it has none). */
    public static String m(android.content.Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (id == null) {
            return "emulator";
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(id.getBytes());
            return String.format(java.util.Locale.US, "%032X", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }
}
