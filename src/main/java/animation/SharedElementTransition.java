package animation;

import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * The shared-element move of an image between two screens: bounds, transform, clip and image
 * matrix change together. Kind 0 is the plain set.
 */
public final class SharedElementTransition extends TransitionSet {
    public final int kind;

    public SharedElementTransition(int kind) {
        this.kind = kind;
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds());
        addTransition(new ChangeTransform());
        addTransition(new ChangeClipBounds());
        addTransition(new ChangeImageTransform());
    }
}
