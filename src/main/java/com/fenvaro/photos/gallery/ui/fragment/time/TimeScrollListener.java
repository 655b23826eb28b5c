/*
 * Implements NestedScrollTarget for a TimeContainerBackTopFragment and keeps a reference to it;
 * onScrollChange checks its view argument for null before returning.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import androidx.core.widget.NestedScrollView;

import app.scroll.NestedScrollTarget;

import checks.ParamChecks;

public final class TimeScrollListener implements NestedScrollTarget {

    public final TimeContainerBackTopFragment fragment;

    public TimeScrollListener(TimeContainerBackTopFragment timeContainerBackTopFragment) {
        this.fragment = timeContainerBackTopFragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ParamChecks.checkNotNullParameter("v", nestedScrollView);
    }
}
