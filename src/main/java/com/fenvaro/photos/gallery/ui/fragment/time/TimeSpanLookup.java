package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.recyclerview.widget.h0_2;

/**
 * Every position spans 2 columns, so each row takes the full width when the grid has 2 columns.
 */
public final class TimeSpanLookup extends h0_2 {
    @Override
    public final int c(int i) {
        return 2;
    }
}
