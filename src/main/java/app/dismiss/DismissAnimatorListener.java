/*
 * Handles the end of a dismiss-layout animation in the way picked by the type fixed at
 * construction. Type 0 tells the layout's dismiss listener that the dismiss animation ended. Type
 * 1 advances the gesture handler's state. Any other value reports that a return animation ended.
 */
package app.dismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout;

public final class DismissAnimatorListener extends AnimatorListenerAdapter {

    public final int type;
    public final DismissFrameLayout layout;

    public DismissAnimatorListener(DismissFrameLayout layout, int type) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Both listener branches check for null, so an animation that ends while no dismiss
        // listener is set is ignored.
        switch (type) {
            case 0: {
                ScaleCallback listener = layout.getDismissListener();
                if (listener != null) {
                    listener.onDismissAnimationEnd();
                }
                return;
            }

            case 1:
                // Sets the gesture handler's next state to 11 (dragged to the limit) when the animation ends.
                layout.getGestureHandler().setNextState(11);
                return;

            default: {
                ScaleCallback listener = layout.getDismissListener();
                if (listener != null) {
                    listener.onReturnAnimationEnd();
                }
            }
        }
    }
}
