/*
 * Runs two-step panel swaps in the editor's bottom area. Each animated value moves a view, and
 * when the value reaches that view's full height a follow-up animator starts. Kind 0 slides
 * categoryContainer, then brings categoryContentLayout in from below. Kind 1 slides
 * categoryContentLayout away, removes the fragment and brings categoryContainer back. Any other
 * kind does the same as kind 1 for stickerFragmentLayout. The follow-ups of kinds 0 and 1 pass
 * this instance to EditorAnimatorListener, which reads its activity and fragment when they end.
 */
package app.editor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.animation.ValueAnimator;
import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class EditorAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final PhotoEditorActivity activity;
    public final Fragment fragment;

    public EditorAnimatorUpdateListener(PhotoEditorActivity photoEditorActivity, Fragment fragment, int i) {
        this.kind = i;
        this.activity = photoEditorActivity;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                activity.categoryContainer.setTranslationY(progress);
                // The handoff fires only on a frame whose value exactly equals the height, such as
                // the last frame of an animator that ends there. The duration equals the distance,
                // so a 600-pixel panel takes 600 ms to come back.
                if (progress == activity.categoryContainer.getHeight() * 1.0f) {
                    activity.categoryContentLayout.setAlpha(1.0f);
                    // The content panel is made opaque and placed one full height down, and the
                    // new animator moves it up to 0.
                    activity.categoryContentLayout.setTranslationY(activity.categoryContentLayout.getHeight());
                    float panelHeight = activity.categoryContentLayout.getHeight() * 1.0f;
                    ValueAnimator pushLeft = ValueAnimator.ofFloat(panelHeight, 0.0f);
                    pushLeft.setDuration((int) panelHeight);
                    pushLeft.addUpdateListener(animation -> activity.categoryContentLayout.setTranslationY((Float) animation.getAnimatedValue()));
                    pushLeft.addListener(new EditorAnimatorListener(0, this));
                    pushLeft.start();
                }
                break;
            case 1:
                float offsetY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                activity.categoryContentLayout.setTranslationY(offsetY);
                // A value equal to the full height means the content is out of view, so the
                // fragment is removed before the container slides back in.
                if (offsetY == activity.categoryContentLayout.getHeight() * 1.0f) {
                    FragmentManager fm = activity.fragmentManager;
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fragment);
                    ft.commit();
                    ValueAnimator pushRight = ValueAnimator.ofFloat(activity.categoryContainer.getHeight() * 1.0f, 0.0f);
                    pushRight.setDuration(activity.categoryContainer.getHeight());
                    pushRight.addUpdateListener(animation -> activity.categoryContainer.setTranslationY((Float) animation.getAnimatedValue()));
                    pushRight.addListener(new EditorAnimatorListener(1, this));
                    pushRight.start();
                }
                break;
            default:
                float f = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                activity.stickerFragmentLayout.setTranslationY(f);
                // Same handoff as kind 1, but the return animator gets no end listener, and its
                // start value is always categoryContainer's height, whichever view it moves.
                if (f == activity.stickerFragmentLayout.getHeight() * 1.0f) {
                    FragmentManager fm = activity.fragmentManager;
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fragment);
                    ft.commit();
                    ValueAnimator scaleAnimator = ValueAnimator.ofFloat(activity.categoryContainer.getHeight() * 1.0f, 0.0f);
                    scaleAnimator.setDuration(activity.categoryContainer.getHeight());
                    // The Stickers panel slid the whole bottom panel away, the text panel only the tool bar.
                    View slid = activity.bottomPanel.getTranslationY() != 0.0f ? activity.bottomPanel : activity.categoryContainer;
                    scaleAnimator.addUpdateListener(animation -> slid.setTranslationY((Float) animation.getAnimatedValue()));
                    scaleAnimator.start();
                }
        }
    }
}
