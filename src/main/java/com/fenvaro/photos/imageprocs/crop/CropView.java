/*
 * Shows a loaded bitmap with everything outside a crop rectangle darkened, and writes that
 * rectangle as JSON. The bitmap arrives through onResult, which records its bounds in imageRect
 * and requests a layout. onLayout then posts a redraw once imageRect is set, and onDraw paints the
 * bitmap followed by four dimming bands around cropRect. The view also serves as CropAnglePicker's
 * listener, which only asks it to redraw.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.collage.ResultCallback;

import app.editor.model3.PooledBitmap;

import crop.AngleChangeListener;

import json.JsonSerializable;

public class CropView extends View implements ResultCallback, AngleChangeListener, JsonSerializable {
    /**
     * Null until onResult delivers an image. onDraw paints nothing until then.
     */
    public Bitmap bitmap;
    public Paint paint;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Bounds of the bitmap with its origin at 0,0. onLayout redraws only after it has been set.
     */
    public Rect imageRect;
    /**
     * Starts as an empty rectangle at 0,0. onDraw dims around it, and serialize writes its four
     * edges.
     */
    public final RectF cropRect;

    public CropView(Context context) {
        super(context);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        cropRect = new RectF();
        initPaints(context);
    }



    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        cropRect = new RectF();
        initPaints(context);
    }

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        cropRect = new RectF();
        initPaints(context);
    }

    public final void initPaints(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Clears no flags and sets anti-aliasing, so everything drawn through the filtered canvas
        // is smoothed.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.setDrawFilter(drawFilter);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            canvas.drawBitmap(bitmap, null, paint);
            // The dimming is drawn after the bitmap so that it covers the image outside the crop.
            drawDimmedLayer(canvas, cropRect);
        }
    }

    /**
     * The four bands cover everything outside rectF without overlapping, so each outside pixel is
     * darkened exactly once. On a 400x400 canvas with crop 100,100,300,200 the bands are
     * 0,0,400,100; 0,100,100,400; 100,200,400,400 and 300,100,400,200.
     */
    private void drawDimmedLayer(Canvas canvas, RectF rectF) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-2013265920);
        RectF rectF2 = new RectF();
        rectF2.set(0f, 0f, canvas.getWidth(), rectF.top);
        canvas.drawRect(rectF2, paint);
        rectF2.set(0f, rectF.top, rectF.left, canvas.getHeight());
        canvas.drawRect(rectF2, paint);
        rectF2.set(rectF.left, rectF.bottom, canvas.getWidth(), canvas.getHeight());
        canvas.drawRect(rectF2, paint);
        rectF2.set(rectF.right, rectF.top, canvas.getWidth(), rectF.bottom);
        canvas.drawRect(rectF2, paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Nothing is redrawn on layout until an image has arrived.
        if (imageRect != null) {
            if (imageRect != null) {
                float width = (float) imageRect.width();
                float height = (float) imageRect.height();
            }
            postInvalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches get View's default handling, so the crop rectangle is not moved here.
        return super.onTouchEvent(event);
    }

    public void setImageUri(Uri uri) {
    }

    public Uri getImageUri() {
        return null;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(Object obj) {
        // The cast expects a PooledBitmap. A null result, or one without a bitmap, is ignored and
        // the previous image is kept.
        PooledBitmap pooledBitmap = (PooledBitmap) obj;
        if (pooledBitmap != null) {
            Bitmap bitmap = pooledBitmap.bitmap;
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                imageRect = new Rect(0, 0, width, height);
                this.bitmap = bitmap;
                // The layout request leads to onLayout, which posts the redraw for the new image.
                requestLayout();
            }
        }
    }

    public Object getResult() {
        return null;
    }

    public String getSerializationName() {
        return null;
    }

    /** Writes the crop rectangle. */
    @Override
    public void serialize(JsonWriter writer) throws java.io.IOException {
        // Writes one object with the four edges as numbers. For example, a crop of 10,20,110,220
        // becomes {"left":10.0,"top":20.0,"right":110.0,"bottom":220.0}.
        writer.beginObject();
        writer.name("left").value(cropRect.left);
        writer.name("top").value(cropRect.top);
        writer.name("right").value(cropRect.right);
        writer.name("bottom").value(cropRect.bottom);
        writer.endObject();
    }

}
