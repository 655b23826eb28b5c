// Stand-in for an internal type of the Google Mobile Ads SDK, as CompatUtils uses it: only the members it calls or
// overrides. No ad is requested.
package com.google.android.gms.internal.ads;

/** Handles the response of a signals request. */
public interface io0 {
    Object zza_7(Object response) throws org.json.JSONException;
}
