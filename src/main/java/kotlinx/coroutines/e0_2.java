package kotlinx.coroutines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Bitmap helpers of the cutout views: the checkerboard tile shown behind transparent areas, the
 * transparency test and the bounds of the non-transparent pixels.
 */
public final class e0_2 {

    private e0_2() {
    }

    /** A 2x2 checkerboard tile (white and light grey squares of 8dp) for a repeating background. */
    public static Bitmap j(Context context) {
        int cell = Math.max(1, (int) (8f * context.getResources().getDisplayMetrics().density + 0.5f));
        Bitmap tile = Bitmap.createBitmap(cell * 2, cell * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(0xFFCCCCCC);
        canvas.drawRect(cell, 0, cell * 2, cell, paint);
        canvas.drawRect(0, cell, cell, cell * 2, paint);
        return tile;
    }

    /** Whether the bitmap has at least one pixel that is not fully opaque. */
    public static boolean u(Bitmap bitmap) {
        if (bitmap == null || !bitmap.hasAlpha()) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if (Color.alpha(pixel) != 255) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The smallest rect holding every non-transparent pixel; empty when there is none. */
    public static RectF m(Bitmap bitmap) {
        RectF bounds = new RectF();
        if (bitmap == null) {
            return bounds;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                if (Color.alpha(row[x]) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    bottom = y;
                }
            }
        }
        if (right >= left && bottom >= top) {
            bounds.set(left, top, right + 1, bottom + 1);
        }
        return bounds;
    }
}
