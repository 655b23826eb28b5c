package app.editor;

import android.animation.ValueAnimator;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * Update listener that slides the category bar down by the animated value. Kind 3 fades the free
 * background panel in once the bar is fully down; the fade takes as many milliseconds as the panel
 * is high in pixels, like the other panel slides.
 */
public final class PanelAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final PhotoEditorActivity activity;
    public final int kind;

    public PanelAnimatorListener(PhotoEditorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float offset = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        activity.categoryContainer.setTranslationY(offset);
        if (kind == 3 && offset == activity.categoryContainer.getHeight() * 1.0f) {
            activity.freeFragmentLayout.animate().alpha(1.0f).setDuration(activity.freeFragmentLayout.getHeight()).start();
        }
    }
}
