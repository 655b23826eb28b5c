/*
 * Mutable text paint settings: a Paint.Style, bold, italic and underline flags, font family, text
 * size, fill and shadow colours and alpha. It has no defaults or logic.
 */
package app.editor.model2;

import android.graphics.Paint;

public final class StrokeStyle {

    public Paint.Style style;

    public boolean bold;

    public boolean italic;

    public boolean underline;

    public String fontFamily;
    public int textSize;

    public int fillColor;

    public int shadowColor;

    public int alpha;

}
