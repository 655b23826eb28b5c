package app.editor;

import photo.gallery.editor.R;

/** Attribute sets the editor's custom widgets read from their layouts, in ascending id order. */
public final class AttrsStyleable {
    /** PointSeekBar: 0 point colour, 1 selected point colour, 2 point count. */
    public static final int[] pointSeekBar = {R.attr.pointColor, R.attr.pointColorSelect, R.attr.pointCount};

    private AttrsStyleable() {
    }
}
