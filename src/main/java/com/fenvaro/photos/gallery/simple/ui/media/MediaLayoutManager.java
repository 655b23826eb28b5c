package com.fenvaro.photos.gallery.simple.ui.media;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.d2_2;
import androidx.recyclerview.widget.x1_2;

public final class MediaLayoutManager extends GridLayoutManager {
    public boolean scrollEnabled;

    public MediaLayoutManager(Context context, int i10) {
        super(i10);
        this.scrollEnabled = true;
    }

    @Override
    public final void f0(x1_2 recycler, d2_2 state) {
        // Layout failures are only logged so the list does not crash.
        try {
            super.f0(recycler, state);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    @Override
    public final boolean E0() {
        // Always false, so predictive item animations are never run.
        return false;
    }

    @Override
    public final boolean f() {
        // Lets the fragment freeze vertical scrolling, for example while dragging a selection.
        if (!this.scrollEnabled) {
            return false;
        }
        return super.f();
    }
}
