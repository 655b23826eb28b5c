/*
 * Pairs a text item or image text with its bounds and crop rectangles.
 */
package splicing;

import android.graphics.RectF;

public final class ItemBounds {
    public TextItem textItem;
    public ImageText imageTextItem;
    public RectF boundsRect;
    public RectF cropRect;

}
