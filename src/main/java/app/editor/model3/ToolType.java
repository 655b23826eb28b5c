/*
 * Enumerates the editing tools, each with a fixed long id read through getId. Ids run 0 to 9, then
 * 16 to 23; history serialization writes the constant names.
 */
package app.editor.model3;

public enum ToolType {
    ORIGIN(0L),
    TUNE(1L),
    FILTERS(2L),
    CROP(3L),
    STICKER(4L),
    DRAW(5L),
    TEXT(6L),
    CUTOUT(7L),
    BEAUTY(8L),
    SMOOTH(9L),
    SMOOTH_HAND(16L),
    DOUBLE_EXPOSURE(17L),
    BLUR(18L),
    BLUR_HAND(19L),
    VIGNETTE(20L),
    CURVES(21L),
    WB(22L),
    MOSAIC(23L);

    private final long id;

    ToolType(final long id) {
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }
}
