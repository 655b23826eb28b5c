package app.numberpad;

import android.graphics.drawable.Drawable;

/**
 * Look of the keypad cells: digit colour, background, text size and cell size, and whether and
 * how the delete cell shows.
 */
public final class ItemStyle {
    public int textColor;
    public Drawable background;
    public float textSize;
    public int size;
    public boolean showDelete;
    public Drawable deleteIcon;
    public int deleteSize;
}
