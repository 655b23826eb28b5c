/*
 * Guards a sticker's scaling for the length of a zoom animation. On start it sets scaleDisabled
 * and records the current display width in initialScale. On end it compares the final width with
 * that record, and if the width grew it applies the reciprocal of the growth through applyScale
 * and refreshes the item. End and cancel both clear the flag again. onAnimationStart must run
 * before onAnimationEnd, because the end ratio divides by the width saved at start.
 */
package app.editor.transform;

import android.animation.Animator;

public final class ZoomAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final AbstractStickerItem target;

    public ZoomAnimatorListener(AbstractStickerItem target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animateValue) {
        int kind = this.kind;
        AbstractStickerItem target = this.target;
        switch (kind) {
            case 0 -> {
                target.scaleDisabled = false;
            }
            default -> {
                target.scaleDisabled = false;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int kind = this.kind;
        AbstractStickerItem target = this.target;
        switch (kind) {
            case 0 -> {
                // Ratio of final to starting width, e.g. 300 / 200 = 1.5, which becomes a
                // reciprocal of about 0.667 applied to both axes; a ratio of 1 or less leaves the
                // scale untouched.
                float newScale = target.displayRect.width() / target.initialScale;
                if (newScale > 1) {
                    newScale = 1 / newScale;
                    target.applyScale(newScale, newScale, true);
                    target.refresh();
                }
                target.scaleDisabled = false;
            }
            default -> {
                float newScale = target.displayRect.width() / target.initialScale;
                if (newScale > 1) {
                    newScale = 1 / newScale;
                    target.applyScale(newScale, newScale, true);
                    target.refresh();
                }
                target.scaleDisabled = false;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animateValue) {}

    @Override
    public final void onAnimationStart(Animator animateValue) {
        int kind = this.kind;
        AbstractStickerItem that = this.target;
        switch (kind) {
            case 0 -> {
                that.scaleDisabled = true;
                // Saved here so the end handler can measure how much width the animation added.
                that.initialScale = that.displayRect.width();
            }
            default -> {
                that.scaleDisabled = true;
                that.initialScale = that.displayRect.width();
            }
        }
    }
}
