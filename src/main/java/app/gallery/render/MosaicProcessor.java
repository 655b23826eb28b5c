package app.gallery.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.editor.model3.EditStep;
import app.editor.model3.LayerShape;
import app.filter.EffectProcessor;
import editor.flip.Stroke;

/**
 * Replays a recorded MOSAIC step onto a bitmap: the step's mosaic filter (or plain pixel blocks
 * when it has none) shows only under the brush strokes recorded in the step's shape.
 */
public final class MosaicProcessor {

    public final void apply(EditStep step, Bitmap bitmap, EffectProcessor processor) {
        if (step == null || bitmap == null || bitmap.isRecycled() || step.shape == null) {
            return;
        }
        Bitmap effect = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (step.curve != null && processor != null) {
            processor.apply(step.curve, effect);
        } else {
            effect = pixelate(effect, Math.max(1, (int) (step.shape.strokeWidth * bitmap.getWidth() / Math.max(1.0f, step.shape.width))));
        }
        drawThroughStrokes(step.shape, bitmap, effect, 255);
        effect.recycle();
    }

    public final void process(EditStep step, Bitmap bitmap, EffectProcessor processor) {
        apply(step, bitmap, processor);
    }

    /** Blocks of blockSize pixels: scaled down, then up again without filtering. */
    static Bitmap pixelate(Bitmap source, int blockSize) {
        int w = Math.max(1, source.getWidth() / blockSize);
        int h = Math.max(1, source.getHeight() / blockSize);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, false);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
        small.recycle();
        if (result != source) {
            source.recycle();
        }
        return result.isMutable() ? result : result.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Draws effect onto target where the shape's strokes were painted (erasing strokes take it
     * away again). Each stroke's image-space path is in the shape's width x height space (the
     * pixels of the bitmap it was drawn on) and is scaled to the target; its size, a width on the
     * screen, is turned into those pixels by the stroke's view scale.
     */
    static void drawThroughStrokes(LayerShape shape, Bitmap target, Bitmap effect, int alpha) {
        Bitmap mask = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        float scale = target.getWidth() / Math.max(1.0f, shape.width);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Object item : shape.items) {
            if (!(item instanceof Stroke)) {
                continue;
            }
            Stroke stroke = (Stroke) item;
            Path path = new Path(stroke.getLineImagePath());
            path.transform(matrix);
            float size = stroke.getSize() > 0 ? stroke.getSize() : shape.strokeWidth;
            float viewScale = stroke.getViewScale() > 0 ? stroke.getViewScale()
                    : shape.scaleX > 1.0f ? shape.width / shape.scaleX : 1.0f;
            paint.setStrokeWidth(size * viewScale * scale);
            paint.setColor(0xFF000000);
            paint.setXfermode(stroke.isEraser() ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            maskCanvas.drawPath(path, paint);
        }
        Paint layer = new Paint(Paint.ANTI_ALIAS_FLAG);
        layer.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskCanvas.drawBitmap(effect, 0, 0, layer);
        Paint over = new Paint(Paint.ANTI_ALIAS_FLAG);
        over.setAlpha(alpha);
        new Canvas(target).drawBitmap(mask, 0, 0, over);
        mask.recycle();
    }
}
