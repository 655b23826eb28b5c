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

    /** Enables or disables a view and, for a group, every view inside it. */
    public static void y(android.view.View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                y(group.getChildAt(i), enabled);
            }
        }
    }
}
