/*
 * Fades the CleanFragment's top bar and content background in opposite directions as the app bar
 * scrolls.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import checks.ParamChecks;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public AppBarOffsetListener(CleanFragment this$0) {
        this.fragment = this$0;
    }

    public final CleanFragment fragment;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        CleanFragment fragment = this.fragment;
        ParamChecks.checkNotNullParameter("this$0", fragment);
        // Remaining scroll distance: total range minus the absolute offset, since the offset reads
        // zero when expanded.
        float mAlpha = (appBarLayout.getTotalScrollRange() - Math.abs(i)) * 1.0f;
        View topBar = fragment.topBar;
        if (topBar == null) {
            ParamChecks.throwUninitialized("mTopBar");
            throw null;
        }
        // Example: range 300, offset -150 and bar height 150 give alpha 1.0. When fully collapsed
        // the remaining distance is 0, so alpha is 0.
        float alpha = mAlpha / topBar.getHeight();
        View topBar2 = fragment.topBar;
        if (topBar2 == null) {
            ParamChecks.throwUninitialized("mTopBar");
            throw null;
        }
        topBar2.setAlpha(alpha);
        View content = fragment.contentLayout;
        if (content == null) {
            ParamChecks.throwUninitialized("mContent");
            throw null;
        }
        // The background uses the inverse alpha scaled to 0-255. For example, alpha 0.25 gives
        // (0.75 * 255) truncated to 191.
        content.getBackground().setAlpha((int) ((1 - alpha) * 255));
    }
}
