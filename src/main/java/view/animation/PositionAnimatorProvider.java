/*
 * Lets an object hand out its PositionAnimator to callers.
 */
package view.animation;

import z2.PositionAnimator;

public interface PositionAnimatorProvider {

    PositionAnimator getPositionAnimator();
}
