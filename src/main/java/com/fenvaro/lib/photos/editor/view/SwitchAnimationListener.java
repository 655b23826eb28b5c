/*
 * Routes animation callbacks to the object that kind selects. On start the two fragment kinds set
 * their animating flag. On end they show the cover list, hide the detail layout and clear that
 * flag, so the flag is true only while an animation runs. For the view kind, the end of one
 * animation starts the view's switchAnimation, chaining the two.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.View;
import android.view.animation.Animation;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * One listener for several animated views. kind picks the target: 0 is FilterFragment, 1
 * is MultipleFxFragment, and any other value is GiftSwitchView. target must match kind, or the
 * cast fails.
 */
public final class SwitchAnimationListener implements Animation.AnimationListener {
    public final Object target;
    public final int kind;

    public SwitchAnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The view kind needs no work at start.
        switch (kind) {
            case 0:
                ((FilterFragment) target).detailAnimating = true;
                return;
            case 1:
                ((MultipleFxFragment) target).animationRunning = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (kind) {
            case 0: {
                FilterFragment fragment = (FilterFragment) target;
                fragment.coverRecyclerView.setVisibility(View.VISIBLE);
                fragment.detailLayout.setVisibility(View.GONE);
                fragment.detailAnimating = false;
                return;
            }
            case 1: {
                MultipleFxFragment fxFragment = (MultipleFxFragment) target;
                fxFragment.coverRecyclerView.setVisibility(View.VISIBLE);
                fxFragment.detailLayout.setVisibility(View.GONE);
                fxFragment.animationRunning = false;
                return;
            }
            default: {
                GiftSwitchView view = (GiftSwitchView) target;
                // Runs on the animated view itself, so the next animation starts as soon as this
                // one ends.
                view.startAnimation(view.switchAnimation);
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
