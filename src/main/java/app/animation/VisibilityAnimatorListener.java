package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.mivarex.EditMivaRexFragment;

/**
 * Ends a collapse animation of the shop's picker rows: mode 1 hides the row (GONE) once its
 * height has run down to 0; any other mode makes it INVISIBLE, keeping its space.
 */
public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final EditMivaRexFragment owner;
    public final int mode;
    public final View view;

    public VisibilityAnimatorListener(EditMivaRexFragment owner, int mode, View view) {
        this.owner = owner;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        view.setVisibility(mode == 1 ? View.GONE : View.INVISIBLE);
    }
}
