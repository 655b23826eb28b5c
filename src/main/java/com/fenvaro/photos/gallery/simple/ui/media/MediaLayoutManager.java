/*
 * Grid layout manager for the media list whose vertical scrolling can be switched off through
 * scrollEnabled and which turns predictive item animations off.
 */
package com.fenvaro.photos.gallery.simple.ui.media;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class MediaLayoutManager extends GridLayoutManager {
    /**
     * Starts as true; while it is false, canScrollVertically reports false so the list cannot be
     * scrolled, and otherwise the grid's normal answer is used.
     */
    public boolean scrollEnabled;

    public MediaLayoutManager(Context context, int i10) {
        super(context, i10);
        this.scrollEnabled = true;
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Layout failures are only logged so the list does not crash.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public final boolean canScrollVertically() {
        if (!this.scrollEnabled) {
            return false;
        }
        return super.canScrollVertically();
    }
}
