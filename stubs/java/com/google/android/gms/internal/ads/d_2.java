// Stand-in for an internal type of the Google Mobile Ads SDK, as app/model/ObjectHelper uses it: only the members it calls or overrides.
package com.google.android.gms.internal.ads;

import java.io.IOException;

/** A media input read in whole chunks. */
public interface d_2 {
    /** Reads length bytes into buffer at offset. */
    boolean I(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException;
}
