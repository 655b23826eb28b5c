package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;

/**
 * Shared end-of-animation callback for two fragment kinds; type 0 treats the owner as a
 * PosterCoverFragment, any other value as a EditorPanel, so a mismatched type and owner
 * fails with a ClassCastException when the animation ends.
 */
public final class AnimationEndListener implements Animator.AnimatorListener {

    public final int type;
    public final androidx.fragment.app.Fragment owner;
    public final boolean notifyOnEnd;

    public AnimationEndListener(int type, androidx.fragment.app.Fragment owner, boolean notifyOnEnd) {
        this.type = type;
        this.owner = owner;
        this.notifyOnEnd = notifyOnEnd;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // no-op
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            case 0: {
                PosterCoverFragment fragment = (PosterCoverFragment) owner;
                // Notification needs both a non-null callback and the notifyOnEnd flag; a slide
                // started with notify false ends silently.
                if (fragment.posterCallback != null && notifyOnEnd) {
                    fragment.posterCallback.removeFloatingFragment();
                }
                break;
            }
            default: {
                EditorPanel fragment = (EditorPanel) owner;
                if (fragment.editorHost != null && notifyOnEnd) {
                    fragment.editorHost.removeOverlayFragment();
                }
                break;
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // no-op
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // no-op
    }
}
