/*
 * Mutable position, offset and category string, defaulting to -1, 0 and "hot".
 */
package app.editor.model2;

public final class CategoryTag {
    public int position = -1;
    public int offset = 0;
    public String category = "hot";
}
