package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's value-animator update listener; mode tells the animated target apart.
 * Mode 9: the int value is the height of a view (the shop's picker rows expand and collapse).
 */
public final class u_2 implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public u_2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            case 9: {
                View view = (View) target;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(params);
                break;
            }
            default:
                break;
        }
    }
}
