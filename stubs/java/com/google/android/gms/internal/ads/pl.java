// Stand-in for an internal type of the Google Mobile Ads SDK, as app/model/ObjectHelper uses it: only the members it calls or overrides.
package com.google.android.gms.internal.ads;

/** A media format description. */
public class pl {
}
