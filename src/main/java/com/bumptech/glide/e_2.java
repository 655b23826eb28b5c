package com.bumptech.glide;

/**
 * App-wide editor state kept beside Glide's names (not Glide): the style the photo editor last
 * used, which the panels hand to the screens they open, and whether the gallery had finished
 * loading when the editor started.
 */
public final class e_2 {
    /** The editor's current style: "default" (dark) or "white". */
    public static String n = "default";

    /** The gallery's media had loaded; the editor then skips its loading animation. */
    public static boolean o;

    private e_2() {
    }
}
