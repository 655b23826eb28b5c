/*
 * Moves a poster cover fragment's posterMain view vertically on each animation frame and shifts
 * its top margin to match. The animator must produce Float values, because getAnimatedValue is
 * cast to float.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;

public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PosterCoverFragment owner;
    public final int kind;

    public TranslationUpdateListener(PosterCoverFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int kind = this.kind;
        PosterCoverFragment owner = this.owner;
        switch (kind) {
            case 0 -> {
                float obj = (float)animator.getAnimatedValue();
                owner.posterMain.setTranslationY(obj);
            }
            default -> {
                float obj = (float)animator.getAnimatedValue();
                owner.posterMain.setTranslationY(obj);
            }
        }
        // The panel's frame gives up the room its covers slide out of (behind the bottom panel), so the canvas above takes it.
        ((android.view.ViewGroup.MarginLayoutParams) owner.posterMain.getLayoutParams()).topMargin = -Math.round(owner.posterMain.getTranslationY());
        // Example: a translation of 120.6 gives a topMargin of -121. requestLayout is needed
        // because changing the params object alone does not start a layout pass.
        owner.posterMain.requestLayout();

    }
}
