package gallery.attrs;

/**
 * Attribute resource ids of a styleable.
 */
public abstract class AttrIds {
    /**
     * Holds four attribute ids in styleable order; code indexing into a styleable depends on this
     * order, so it must not change.
     */
    public static final int[] ATTRS = {2130968802, 2130968805, 2130969056, 2130969057};

    /** CircleProgressView's attributes: 0 the arc colour, 1 the stroke width. */
    public static final int[] circleProgressView = photo.gallery.editor.R.styleable.CircleProgressView;
}
