package app.editor.model2;

import photo.gallery.editor.R;

/**
 * A new item starts enabled with a zero count and the default icon.
 */
public final class StickerItem {

    public boolean enabled;

    public int index;

    public int count;

    public int iconRes = R.mipmap.fx_default;

    public String title;

    /**
     * Defaults to a single space.
     */
    public String separator = " ";
    /** The LUT image of a filter item (0 for none). */
    public int lutRes;
    public StickerItem(int index) {
        this.index = index;
        this.enabled = true;
        this.count = 0;
    }
}
