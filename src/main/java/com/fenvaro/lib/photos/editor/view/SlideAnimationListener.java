/*
 * Applies each value from a ValueAnimator as the vertical translation of the owning
 * FreeBackgroundFragment's top layout, and both mode branches move it the same way.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;

public final class SlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final FreeBackgroundFragment owner;

    public SlideAnimationListener(FreeBackgroundFragment host, int mode) {
        super();
        this.mode = mode;
        this.owner = host;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 0:
                // The animator must produce Float values, or this cast fails.
                float offset = (float) valueAnimator.getAnimatedValue();
                owner.topLayout.setTranslationY(offset);
                break;
            default:
                float offset2 = (float) valueAnimator.getAnimatedValue();
                owner.topLayout.setTranslationY(offset2);
                break;
        }
    }
}
