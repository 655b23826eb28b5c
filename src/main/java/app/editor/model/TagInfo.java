package app.editor.model;

/**
 * Plain mutable holder for a tag name, its size and whether it is enabled.
 */
public final class TagInfo {
    public String name;
    public int size;
    public boolean enabled;

    /** The name is the file path of the tagged image. */
    public String getPath() {
        return name;
    }
}
