/*
 * Immutable width and height pair, both fixed in the constructor.
 */
package app.editor.model2;

public final class SizeInt {
    public final int width;

    public final int height;

    public SizeInt(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
