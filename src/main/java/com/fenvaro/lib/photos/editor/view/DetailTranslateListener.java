/*
 * Slides the owner's mainLayout vertically as a ValueAnimator runs. On each frame it reads the
 * animated value, sets it as translationY, and sets the layout's top margin to the negated,
 * rounded value.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;

public final class DetailTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int style;
    public final EditorPanel owner;

    public DetailTranslateListener(EditorPanel owner, int style) {
        this.style = style;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float yDelta;
        // Both branches read and apply the value the same way, so style does not change the
        // result. The cast means the animator must produce Float values, or it throws
        // ClassCastException.
        switch (this.style) {
            case 0:
                 yDelta = (float) valueAnimator.getAnimatedValue();
                this.owner.mainLayout.setTranslationY(yDelta);
                break;
            default:
                 yDelta = (float) valueAnimator.getAnimatedValue();
                this.owner.mainLayout.setTranslationY(yDelta);
                break;
        }
        // As the poster cover's: the frame gives up the room the covers slide out of, so the canvas above takes it.
        ((android.view.ViewGroup.MarginLayoutParams) this.owner.mainLayout.getLayoutParams()).topMargin = -Math.round(yDelta);
        // Assigning to the margin field of the existing params does not start a layout pass on its
        // own, so the new margin only takes effect after this call.
        this.owner.mainLayout.requestLayout();
    }
}
