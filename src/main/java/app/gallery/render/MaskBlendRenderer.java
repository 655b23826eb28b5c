/*
 * Blends one edit step's image onto a target bitmap, then masks part of that blend by brush
 * strokes. drawStep loads the step's image through the caller's Glide builder and waits for it. It
 * then draws the image with the step's blend mode, opacity and rotation into a region mapped from
 * the crop and view bounds. When the step carries strokes, a copy of the target taken before
 * blending is painted back inside the stroke coverage. The blend table is built once per instance,
 * and requestOptions is replaced on every call.
 */
package app.gallery.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import app.editor.model3.EditStep;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import editor.flip.ImageTransformState;
import editor.flip.Stroke;

import effect.EffectItem;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.util.Iterator;
import java.util.List;

public final class MaskBlendRenderer extends EffectItem {

    /** Request options sized to the step's image */
    public RequestOptions requestOptions;

    private final Context appContext;

    public MaskBlendRenderer(Context context) {
        this.appContext = context;
        // The step's offset indexes this table: 0 gives null, which leaves normal source-over
        // drawing, and 1 to 6 pick screen, lighten, darken, overlay, add and multiply. An offset
        // outside 0 to 6 makes drawStep throw ArrayIndexOutOfBoundsException.
        this.blendModes = new Xfermode[] {
                null,
                new PorterDuffXfermode(PorterDuff.Mode.SCREEN),
                new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
                new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
                new PorterDuffXfermode(PorterDuff.Mode.OVERLAY),
                new PorterDuffXfermode(PorterDuff.Mode.ADD),
                new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)};
    }
    public final Xfermode[] blendModes;

    public final void drawStep(Bitmap targetBitmap, EditStep stepItems,
                         RequestBuilder previewGlideReqBuilder) {
        ImageTransformState model = stepItems.transform;
        String imagePath = model != null ? model.path : null;

        // A missing transform or path ends the call before any load, leaving targetBitmap
        // unchanged.
        if (imagePath == null) {
            return;
        }
        // The step's size cap, truncated to int: a maxWidth of 1080.9 requests 1080 pixels.
        this.requestOptions = (RequestOptions) new RequestOptions()
                .override(
                        (int)model.maxWidth,
                        (int) model.maxHeight
                );

        RequestBuilder glideRequest =
                previewGlideReqBuilder.load(imagePath);

        FutureTarget futureTarget = null;
        if(glideRequest != null){
            RequestBuilder submit = glideRequest
                    .apply(requestOptions);
            if(submit != null){
                // submit starts the load in the background and returns a future, not a bitmap.
                futureTarget = submit.submit();
            }
        }

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Xfermode mode =
                blendModes[model.offset];
        mPaint.setXfermode(mode);
        mPaint.setAntiAlias(true);
        // Paint alpha runs from 0 to 255, so quality acts as the overlay's opacity, with 255 fully
        // opaque.
        mPaint.setAlpha(model.quality);
        Object loadedBitmap;
        try {
            // Blocks the calling thread until Glide delivers the bitmap; a failed or interrupted
            // load surfaces as IllegalStateException.
            loadedBitmap = futureTarget.get();
        } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
            throw new IllegalStateException(e);
        }
        // The null target check comes after the wait, so the loaded bitmap is still released
        // before returning.
        if (targetBitmap == null) {
            Glide.with(appContext).clear(futureTarget);
            return;
        }
        // Mutable snapshot of the target taken before anything is blended in; the stroke pass
        // paints it back.
        Bitmap leyerBitmap =
                targetBitmap.copy(targetBitmap.getConfig(), true);

        Canvas mCanvasBlend = new Canvas(targetBitmap);
        int width = targetBitmap.getWidth();
        int height = targetBitmap.getHeight();
        // Maps cropBounds into this bitmap: scale by bitmap size over scaleX and scaleY, then
        // shift by the view bounds' top-left corner. With a 2000-pixel-wide bitmap, scaleX 1000
        // and viewBounds.left 50, a crop left of 10 lands at 10 * 2 + 50 = 70.
        float ratioX = (float)width / model.scaleX;
        float ratioY = (float)height / model.scaleY;
        android.graphics.RectF canvasBounds
                = model.viewBounds;
        float left = canvasBounds.left;
        float top = canvasBounds.top;
        Matrix matrix = new Matrix();
        matrix.postScale(ratioX, ratioY);
        matrix.postTranslate(left, top);
        android.graphics.RectF dstBounds = new RectF();
        android.graphics.RectF sourceBounds
                =
                model.cropBounds;
        matrix.mapRect(dstBounds, sourceBounds);
        /**
         *  RectF(left, top)
         *    *---------------------*
         *   |                           |
         *    *---------------------*
         *                  RectF(right, bottom)
         */
        mCanvasBlend.rotate(
                model.rotation,
                dstBounds
                        .centerX(),
                dstBounds.
                        centerY());


        // The canvas is turned by model.rotation degrees about the center of dstBounds, so the
        // image rotates in place. A null source rectangle stretches the whole loaded bitmap into
        // dstBounds. A recycled bitmap is skipped, not drawn.
        boolean notRecycled = ((Bitmap) loadedBitmap).isRecycled() ^ true;
        if (notRecycled) {
            mCanvasBlend.drawBitmap(
                    (Bitmap) loadedBitmap,
                    (Rect)null,
                    dstBounds,
                    mPaint);
        }

        // Undoing the rotation keeps the stroke paths below in unrotated bitmap coordinates.
        mCanvasBlend.rotate(
                -model.rotation,
                dstBounds.
                        centerX(),
                dstBounds.
                        centerY());

        ImageTransformState imageTransformState = stepItems.transform;
        drawStrokesOnBitmap:{
            // With no points, the blended result stays as drawn.
            if (imageTransformState.points != null && imageTransformState.points.size() > 0) {
                List paths =
                        imageTransformState.points;

                Paint originalPaint
                        = new Paint(Paint.ANTI_ALIAS_FLAG);
                // SRC_IN keeps the source only where the current layer already has alpha, so the
                // snapshot shows only inside the stroke coverage.
                originalPaint.setXfermode(
                        new PorterDuffXfermode(
                                PorterDuff.Mode.SRC_IN
                        ));

                originalPaint
                        .setAntiAlias(
                                true
                        );

                Paint strokePaint
                        = new Paint();

                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setAntiAlias(true);
                strokePaint.setDither(true);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                // Only this paint's coverage counts, because the SRC_IN draw below replaces the
                // red with snapshot pixels.
                strokePaint.setColor(Color.RED);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);

                Paint mMosaicPaint
                        = new Paint(Paint.ANTI_ALIAS_FLAG);
                // CLEAR zeroes whatever lies under the stroke in the current layer.
                mMosaicPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mMosaicPaint.setAntiAlias(true);
                mMosaicPaint.setDither(true);
                mMosaicPaint
                        .setStyle(Paint.Style.STROKE);
                mMosaicPaint
                        .setStrokeJoin(Paint.Join.ROUND);

                // First offscreen layer, the size of the snapshot; it receives only the mode 0
                // strokes.
                int layerCountRestoreToMosaic =
                        mCanvasBlend.saveLayer(0.0F, 0.0F, (float) leyerBitmap.getWidth(), (float) leyerBitmap.getHeight(), (Paint) null);

                Iterator strokeIterator = paths.iterator();

                Stroke next;
                while(strokeIterator.hasNext()) {
                    next = (Stroke)strokeIterator.next();
                    // Each stroke gets its own blur filter, which feathers its edge by the
                    // stroke's gradient width.
                    mMosaicPaint.setMaskFilter(new BlurMaskFilter(next.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                    mMosaicPaint.setStrokeWidth(next.getSize());
                    if(next.getDrawMode() == 0){
                        mCanvasBlend.drawPath(next.getLinePath(), mMosaicPaint);
                    }
                }

                // The second layer holds the mask, drawn in list order: mode 1 strokes add
                // coverage and mode 0 strokes clear it. A later mode 0 stroke cuts through an
                // earlier mode 1 stroke, and a later mode 1 stroke paints over an earlier clear.
                int layerCountRestoreToErase =
                        mCanvasBlend.saveLayer(0.0F, 0.0F, (float)leyerBitmap.getWidth(), (float)leyerBitmap.getHeight(), (Paint)null);

                strokeIterator = paths.iterator();

                while(strokeIterator.hasNext()) {
                    next = (Stroke)strokeIterator.next();
                    // Draw modes other than 0 and 1 add nothing to the mask.
                    switch(next.getDrawMode()) {
                        //擦除模式
                        case 1:
                            strokePaint.setStyle(Paint.Style.STROKE);
                            strokePaint.setMaskFilter(new BlurMaskFilter(next.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                            strokePaint.setStrokeWidth(next.getSize());
                            //画笔路径
                            mCanvasBlend.drawPath(next.getLinePath(), strokePaint);
                            break;
                        case 0:
                            mMosaicPaint.setMaskFilter(new BlurMaskFilter(next.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                            mMosaicPaint.setStrokeWidth(next.getSize());
                            mCanvasBlend.drawPath(next.getLinePath(), mMosaicPaint);
                    }
                }

                // The identity matrix places the snapshot at 0,0, pixel for pixel over the target.
                mCanvasBlend.drawBitmap(leyerBitmap, new Matrix(), originalPaint);
                // Restoring the inner count first merges the masked snapshot into the first layer,
                // then merges that layer onto targetBitmap.
                mCanvasBlend.restoreToCount(layerCountRestoreToErase);
                mCanvasBlend.restoreToCount(layerCountRestoreToMosaic);
            }

        }
        // The loaded bitmap is released back to Glide after drawing, so it must not be kept or
        // reused by callers.
        Glide.with(appContext).clear(futureTarget);
    }

}
