/*
 * Draws one bitmap, supplied later through onResult, inside a destination rectangle that begins as
 * a w by h box at the origin. onResult takes the bitmap from a PooledBitmap, uses all of it as the
 * source rectangle and resizes destRect about its centre so the bitmap keeps its aspect ratio,
 * with its longer side equal to destRect's old width. drawContent then draws it with antialiasing
 * and bitmap filtering, and getBounds2 exposes the same destRect.
 */
package app.editor.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.JsonWriter;

import app.collage.ResultCallback;
import app.editor.model3.PooledBitmap;
import app.editor.text.FreeEffectSplicingLayer;

public final class BitmapLayer extends AbstractStickerItem implements ResultCallback {

    public Bitmap bitmap;
    public final RectF destRect;
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Rect sourceRect;

    public BitmapLayer(int w, int h, FreeEffectSplicingLayer l) {
        super(l);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        float pw = w;
        float ph = h;
        destRect = new RectF(0, 0, pw, ph);
        updateBounds();
    }

    @Override
    public void prepare() {

    }

    @Override
    public void drawContent(Canvas canvas) {
        // Before the first onResult both bitmap and sourceRect are null, so nothing is drawn.
        if (null != bitmap) {
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
        }
    }

    @Override
    public void drawPreview(Canvas canvas) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void serializeExtra(JsonWriter writer) {

    }

    @Override
    public void onResult(Object result) {
        PooledBitmap pBitmap = (PooledBitmap) result;
        bitmap = pBitmap.bitmap;
        sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Example: a 400 by 200 bitmap into destRect (0,0,100,100) gives size 400 and scale 0.25,
        // so a 100 by 50 box centred at (50,50), and destRect becomes (0,25,100,75).
        float size = sourceRect.width() > sourceRect.height() ? sourceRect.width() : sourceRect.height();
        float scale = destRect.width() / size;
        float width = sourceRect.width() * scale;
        float height = sourceRect.height() * scale;
        float x = destRect.centerX();
        float y = destRect.centerY();
        destRect.left = x - width / 2;
        destRect.right = x + width / 2;
        destRect.top = y - height / 2;
        destRect.bottom = y + height / 2;
        requestRender();
    }

    @Override
    public RectF getBounds2() {
        return destRect;
    }
}
