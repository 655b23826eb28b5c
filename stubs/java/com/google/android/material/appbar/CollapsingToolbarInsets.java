// Stand-in reaching Material's package-private CollapsingToolbarLayout.lastInsets, which MultiDelegate's insets role
// (the layout's own insets listener) keeps.
package com.google.android.material.appbar;

import androidx.core.view.WindowInsetsCompat;

public final class CollapsingToolbarInsets {
    private CollapsingToolbarInsets() {
    }

    public static WindowInsetsCompat get(CollapsingToolbarLayout layout) {
        return layout.lastInsets;
    }

    public static void set(CollapsingToolbarLayout layout, WindowInsetsCompat insets) {
        layout.lastInsets = insets;
    }
}
