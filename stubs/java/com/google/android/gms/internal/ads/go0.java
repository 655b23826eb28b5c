// Stand-in for an internal class of the Google Mobile Ads SDK, as EditorUtils names it (a shared
// executor). Only the members EditorUtils uses; it runs nothing.
package com.google.android.gms.internal.ads;

/** A shared executor of the ads SDK, chosen by kind. */
public class go0 {
    public final int kind;

    public go0(int kind) {
        this.kind = kind;
    }
}
