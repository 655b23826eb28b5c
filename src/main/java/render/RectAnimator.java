package render;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.View;

/**
 * Moves a rect (in place) toward a target, animated over 200 ms or at once, redrawing the view
 * that shows it on each step.
 */
public final class RectAnimator {
    public final View view;
    public ValueAnimator animator;

    public RectAnimator(View view) {
        this.view = view;
    }

    public final void animate(RectF rect, RectF target, boolean animated) {
        if (animator != null) {
            animator.cancel();
        }
        if (!animated) {
            rect.set(target);
            if (view != null) {
                view.invalidate();
            }
            return;
        }
        RectF start = new RectF(rect);
        RectF end = new RectF(target);
        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(200L);
        animator.addUpdateListener(animation -> {
            float f = (Float) animation.getAnimatedValue();
            rect.set(start.left + (end.left - start.left) * f, start.top + (end.top - start.top) * f,
                    start.right + (end.right - start.right) * f, start.bottom + (end.bottom - start.bottom) * f);
            if (view != null) {
                view.invalidate();
            }
        });
        animator.start();
    }
}
