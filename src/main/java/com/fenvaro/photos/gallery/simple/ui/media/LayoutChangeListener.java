/*
 * Keeps the media fragment's scroll bar in step with the list after layout changes by handing it
 * the adapter's current list again whenever the observed view's bottom edge moves.
 */
package com.fenvaro.photos.gallery.simple.ui.media;

import android.view.View;

import checks.ParamChecks;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final BaseMediaFragment fragment;

    public LayoutChangeListener(BaseMediaFragment baseMediaFragment) {
        this.fragment = baseMediaFragment;
    }

    @Override
    public final void onLayoutChange(View view, int i10, int i11, int i12, int i13, int i14, int i15, int i16, int i17) {
        int i18 = BaseMediaFragment.DEFAULT_VALUE;
        BaseMediaFragment baseMediaFragment = this.fragment;
        ParamChecks.checkParameterNotNull("this$0", baseMediaFragment);
        // Only a changed bottom edge needs the scroll bar total refreshed.
        if (i13 != i17) {
            baseMediaFragment.mScrollBarLayout.setItems(baseMediaFragment.getAdapter().getCurrentList());
        }
    }
}
