package render;

/** What draws a single image layer on the canvas; holds the animator of its display rect. */
public final class ImageRenderer {
    public RectAnimator rectAnimator;

    public ImageRenderer(RectAnimator rectAnimator) {
        this.rectAnimator = rectAnimator;
    }
}
