// Stand-in for an internal type of the Google Mobile Ads SDK's bundled media player (codec and extractor lookup), as
// l1_2 (and CompatUtils) use it: only the members they call or override.
package com.google.android.gms.internal.ads;

/** A media extractor. */
public interface j_2 {
}
