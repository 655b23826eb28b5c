package app.editor.model2;

import android.graphics.Color;
import android.text.Layout;

/**
 * Text rendering style configuration:
 * font, colors, alignment, alpha.
 */

public final class TextStyle {

    public String fontName = "default";

    /**
     * Defaults give white fill, black shadow and centred alignment; shadow offsets, radius and
     * stroke width all start at 0.
     */
    public int fillColor = Color.WHITE;

    public int strokeColor = (int) 0xFF12EFFF;

    public int shadowColor = Color.BLACK;

    public int backgroundColor = Color.WHITE;

    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    public float letterSpacing;

    public float shadowDx = 0f;

    public float shadowDy = 0f;

    public float shadowRadius = 0f;

    public float strokeWidth = 0f;

    public float lineMultiplier;

    public float lineSpacing = 0f;

    /**
     * Full opacity is 255; the shadow starts partly transparent at 150.
     */
    public int alpha = 255;

    public int shadowAlpha = 150;

    public int backgroundAlpha = 255;

    /** Added to the item's base text size. */
    public float sizeOffset;

    /** Bend of the text line, 0 for straight. */
    public int arc;

    /**
     * Starts with one line; maxLines 0 is the default.
     */
    public int lineCount = 1;

    public int maxLines = 0;

}
