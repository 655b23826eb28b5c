/*
 * Mutable lock and selection flags, width, height, padding, rotation and font name, with no logic.
 */
package app.editor.model2;

public final class ShapeStyle {

    public boolean locked = false;

    public boolean selected = false;

    public int width;

    public int height;

    public int padding;

    public int rotation;

    public String fontName;

}
