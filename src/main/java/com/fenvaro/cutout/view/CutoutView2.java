package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.fenvaro.cutout.model.CutoutData;

/**
 * The cutout editor view of CutoutFragment (R.id.cutout): BaseCutoutView2 with its two drawing
 * layers. It adds the replay reset, the touch preparation, the reset of the whole edit and the
 * cut itself: lasso (0), smear (1) and shape (2) steps add to the kept area, rubber (3) steps take
 * from it, in history order.
 */
public class CutoutView2 extends BaseCutoutView2 {

    public CutoutView2(Context context) {
        super(context);
    }

    public CutoutView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CutoutView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        maskSource = bitmap;
        // The magnifier backdrop is rebuilt from the new image on the next touch.
        magnifierBitmap = null;
        tempMatrix.reset();
        invalidate();
    }

    /**
     * Puts the paints the replay changes back to their base settings, so each replay starts from
     * the same paints whatever the last frame left in them.
     */
    @Override
    public void resetState() {
        maskPaint.setMaskFilter(null);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(strokeWidth);
        eraserStrokePaint.setColor(Color.RED);
        eraserStrokePaint.setStrokeWidth(strokeWidth);
        dashedPaint.setStyle(Paint.Style.STROKE);
    }

    /** A new touch hides the brush indicator that the size and offset bars show. */
    @Override
    public void prepareTouch() {
        showPoint = false;
    }

    /**
     * Brings the view back to a fresh edit after the host cleared the history: zoom 1 about the
     * centre, no live paths or shape, the drawn bounds and sizes recomputed.
     */
    public void refreshCutout() {
        zoomScale = 1.0f;
        setScale(1.0f);
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        resetPaths();
        templatePath.reset();
        workingPath.reset();
        hasSelection = false;
        isPathEmpty = true;
        stackIndex = 0;
        state = 3;
        previewBitmap = null;
        updateZoomSizes();
        updateFitMatrix();
    }

    /**
     * The image cut along the visible history: the kept area is built as a mask (added by lasso,
     * smear and shape steps, cleared by rubber steps) and the image is kept only inside it. Null
     * without an image.
     */
    public Bitmap getCutoutBitmap() {
        if (sourceBitmap == null) {
            return null;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Paint clearPaint = new Paint(paint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        for (CutoutData item : visibleShapes) {
            if (item.path == null) {
                continue;
            }
            if (item.mode == 3) {
                clearPaint.setStrokeWidth(item.strokeWidth);
                maskCanvas.drawPath(item.path, clearPaint);
            } else if (item.mode == 1) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(item.strokeWidth);
                maskCanvas.drawPath(item.path, paint);
            } else if (item.mode == 2) {
                paint.setStyle(Paint.Style.FILL);
                maskCanvas.save();
                maskCanvas.translate(item.translateX, item.translateY);
                maskCanvas.scale(item.scaleX, item.scaleY);
                maskCanvas.drawPath(item.path, paint);
                maskCanvas.restore();
            } else if (item.mode == DEFAULT_MODE) {
                paint.setStyle(Paint.Style.FILL);
                maskCanvas.drawPath(item.path, paint);
            }
        }
        Paint srcIn = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        srcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskCanvas.drawBitmap(sourceBitmap, 0f, 0f, srcIn);
        return mask;
    }
}
