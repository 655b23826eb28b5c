/*
 * Slides the dialog's type-switch layout vertically with each animated value, and sets its
 * visibility when the value reaches the negated offset.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class SlideVisibilityListener implements ValueAnimator.AnimatorUpdateListener {
    public final TypeSwitchDialog owner;
    public final int offset;
    public final boolean shouldShow;

    public SlideVisibilityListener(TypeSwitchDialog dialog, int i) {
        this.owner = dialog;
        this.offset = i;
        this.shouldShow = true;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float offset = (float) valueAnimator.getAnimatedValue();
        owner.typeSwitchLayout.setTranslationY(offset);

        // This is an exact float comparison, so it fires only when the value lands on -offset, for
        // example -120.0 when offset is 120. The only constructor sets shouldShow true, so
        // reaching that value makes the layout visible.
        if (offset == -this.offset) {
            if (shouldShow) {
                owner.typeSwitchLayout.setVisibility(View.VISIBLE);
            } else {
                owner.typeSwitchLayout.setVisibility(View.GONE);
            }
        }
    }

}
