/*
 * Pairs a rectangle with the text element it belongs to.
 */
package template;

import android.graphics.RectF;

public final class ElementBounds {
    public RectF bounds;
    public TextElement textElement;
}
