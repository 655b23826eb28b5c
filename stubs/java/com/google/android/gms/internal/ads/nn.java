// Stand-in for an internal type of the Google Mobile Ads SDK, as l1_2 (and CompatUtils) use it: only the members they
// call or override. No ad is requested.
package com.google.android.gms.internal.ads;

/** An object read from its JSON form. */
public class nn {
    public nn(org.json.JSONObject json) {
    }
}
