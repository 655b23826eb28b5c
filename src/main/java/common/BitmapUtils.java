package common;

import android.graphics.Bitmap;

/**
 * Bitmap config helpers of the render pipeline.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** A copy in ARGB_8888 (for RGBA_F16 sources, which the filters cannot take); the source is recycled. */
    public static Bitmap toArgb8888(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (copy == null) {
            return bitmap;
        }
        bitmap.recycle();
        return copy;
    }

    /** Same as toArgb8888. */
    public static Bitmap convertConfig(Bitmap bitmap) {
        return toArgb8888(bitmap);
    }
}
