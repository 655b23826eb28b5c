/*
 * Gives every grid position a span of 2, whatever its index.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.recyclerview.widget.GridLayoutManager;

public final class TimeSpanLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int i) {
        return 2;
    }
}
