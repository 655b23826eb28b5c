package config;

import android.graphics.RectF;

import crop.CropView;

/** Layout defaults of the editor cells. */
public final class LayoutConfig {
    /** The bounds a cell starts with before its layer lays it out: the shared unit rectangle. */
    public static final RectF defaultViewBounds = CropView.unitRect;

    private LayoutConfig() {
    }
}
