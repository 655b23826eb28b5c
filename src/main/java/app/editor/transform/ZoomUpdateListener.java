/*
 * Feeds each animation frame's value into the sticker's scale and then refreshes it, choosing the
 * scaling call by kind.
 */
package app.editor.transform;

import android.animation.ValueAnimator;

public final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final AbstractStickerItem target;

    public ZoomUpdateListener(AbstractStickerItem target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int kind = this.kind;
        AbstractStickerItem target = this.target;
        // kind 0 animates a Float scale; any other kind animates an Integer in tenths
        switch (kind) {
            case 0 -> {
                // The cast throws ClassCastException unless the animator produces Float values.
                float scale = (Float) animator.getAnimatedValue();
                target.applyScale(scale, scale, false);
                target.refresh();
            }
            default -> {
                // Unboxes the Integer and turns tenths into a factor, e.g. 15 becomes 1.5, then
                // uses scale rather than applyScale.
                float scale = (int)animator.getAnimatedValue() / 10f;
                target.scale(scale, scale);
                target.refresh();
            }
        }
    }
}
