package app.editor.model3;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The reusable bitmaps of the processing service, one BitmapPool per size. The key holds the
 * width in the high 32 bits and the height in the low 32 bits. Callers lock on this object.
 */
public final class BitmapPools {
    public final HashMap<Long, BitmapPool> pools = new HashMap<>();

    /** A mutable bitmap of this size: a pooled one when there is one, else a new one. */
    public final Bitmap obtain(int width, int height) {
        BitmapPool pool = this.pools.get(((long) width) << 32 | height);
        Bitmap bitmap = pool != null ? pool.acquire() : null;
        if (bitmap == null || bitmap.isRecycled()) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0);
        return bitmap;
    }
}
