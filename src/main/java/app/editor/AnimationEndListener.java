/*
 * Drives editor panel animations from ValueAnimator frames, with mode picking the action: 0 slides
 * the toolbar vertically, 1 changes its height, and 2 or any other value slides the bottom panel
 * and, once it is fully down, slides the sticker or free layout up into view. Each instance is
 * bound to one activity and one mode, so each animator needs its own listener.
 */
package app.editor;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class AnimationEndListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Mode 0 and modes 2 and above expect Float animated values, and mode 1 expects Integer. An
     * animator of the other type throws ClassCastException on its first frame.
     */
    public final int mode;
    public final PhotoEditorActivity activity;

    public AnimationEndListener(PhotoEditorActivity photoEditorActivity, int mode) {
        this.mode = mode;
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                this.activity.toolbar.setTranslationY(floatValue);
                return;
            case 1:
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                // A height change only takes effect through setLayoutParams, which requests a new
                // layout. Writing the field alone would not resize the toolbar.
                ViewGroup.LayoutParams layoutParams = this.activity.toolbar.getLayoutParams();
                layoutParams.height = intValue;
                this.activity.toolbar.setLayoutParams(layoutParams);
                return;
            case 2:
                float floatValue2 = (Float) valueAnimator.getAnimatedValue();
                this.activity.bottomPanel.setTranslationY(floatValue2);
                // The follow-up slide starts only on a frame whose value equals the panel height
                // exactly. For example, a panel 480 px tall triggers it at 480.0, which means the
                // panel sits one full height below its resting place.
                if (floatValue2 == this.activity.bottomPanel.getHeight() * 1.0f) {
                    // The layout is made opaque and moved one full height down before its own 400
                    // ms animation brings its translation from that height back to 0.
                    this.activity.stickerFragmentLayout.setAlpha(1.0f);
                    this.activity.stickerFragmentLayout.setTranslationY(this.activity.stickerFragmentLayout.getHeight());
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(this.activity.stickerFragmentLayout.getHeight() * 1.0f, 0.0f);
                    ofFloat.setDuration(400L);
                    ofFloat.addUpdateListener(animation -> this.activity.stickerFragmentLayout.setTranslationY((Float) animation.getAnimatedValue()));
                    ofFloat.start();
                    return;
                }
                return;
            default:
                float floatValue3 = (Float) valueAnimator.getAnimatedValue();
                this.activity.bottomPanel.setTranslationY(floatValue3);
                // Works the same way as mode 2, but for the free layout instead of the sticker
                // layout.
                if (floatValue3 == this.activity.bottomPanel.getHeight() * 1.0f) {
                    this.activity.freeFragmentLayout.setAlpha(1.0f);
                    this.activity.freeFragmentLayout.setTranslationY(this.activity.freeFragmentLayout.getHeight());
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(this.activity.freeFragmentLayout.getHeight() * 1.0f, 0.0f);
                    ofFloat2.setDuration(400L);
                    ofFloat2.addUpdateListener(animation -> this.activity.freeFragmentLayout.setTranslationY((Float) animation.getAnimatedValue()));
                    ofFloat2.start();
                    return;
                }
                return;
        }
    }
}
