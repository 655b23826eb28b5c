package app.dismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher;
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout;

/**
 * type selects the end action: 0 reports that the dismiss animation ended, 1 sets the drag mode,
 * and any other value reports that the return animation ended.
 */
public final class DismissAnimatorListener extends AnimatorListenerAdapter {

    public final int type;
    public final DismissFrameLayout layout;

    public DismissAnimatorListener(DismissFrameLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0: {
                // The listener is read when the animation ends, so a listener removed during the
                // animation is skipped.
                OnDismissListener listener = layout.dismissListener;
                if (listener != null) {
                    ((DetailActionDispatcher) listener).onDismissAnimationEnd();
                }
                return;
            }

            case 1:
                // Sets the drag tracker mode to 11 when the animation ends.
                layout.dragTracker.mode = 11;
                return;

            default: {
                OnDismissListener listener = layout.dismissListener;
                if (listener != null) {
                    ((DetailActionDispatcher) listener).onReturnAnimationEnd();
                }
            }
        }
    }
}
