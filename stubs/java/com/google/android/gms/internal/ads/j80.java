// Stand-in for an internal class of the Google Mobile Ads SDK, as EditorUtils names it (a message
// handler). Only the members EditorUtils uses; it handles nothing.
package com.google.android.gms.internal.ads;

/** A handler of the ads SDK, chosen by kind. */
public class j80 {
    public final int kind;

    public j80(int kind) {
        this.kind = kind;
    }
}
