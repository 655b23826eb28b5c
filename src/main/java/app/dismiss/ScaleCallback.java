package app.dismiss;

/**
 * Hears the swipe-to-dismiss gesture of a DismissFrameLayout: the upward drag, the downward
 * shrink towards closing, and the end of the animations that close the screen or put the content
 * back.
 */
public interface ScaleCallback {
    void onDragStart();

    void onDragMove(float dragDistance);

    /** The shrink progress (0 = untouched); also fed by the animation back to 0. */
    void onDragRelease(float dragDistance);

    boolean isSwipeEnabled();

    boolean isAtZoomBoundary();

    boolean hasPreviousItem();

    void onFinishRequested();

    /** The furthest the content may be dragged up (a negative offset). */
    float getDragScale();

    /** The dismiss animation ended: the screen closes. */
    default void onDismissAnimationEnd() {
        onFinishRequested();
    }

    /** The content is back in place; nothing is left to do. */
    default void onReturnAnimationEnd() {
    }
}
