/*
 * Draws red, green and blue histograms as overlapping filled curves. setHistoryData copies three
 * 256-bin channels in and invalidates. onDraw passes each channel to drawHistogram, which rebuilds
 * one shared Path and blends it with SCREEN, so overlaps lighten.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.cutout.MultiTask;

public class EnergyCurveView extends View {

    public Paint paint;

    public EnergyCurveView(Context context) {
        this(context, null);
    }

    public EnergyCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyCurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        paint.setStrokeWidth(0.5f);
        paint.setColor(Color.WHITE);
    }

    public final int[] redHistogram = new int[256];
    public final int[] greenHistogram = new int[256];
    public final int[] blueHistogram = new int[256];

    public Bitmap bitmap;

    public final Path curvePath = new Path();

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean bitmapLoading = false;
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawHistogram(canvas, redHistogram, Color.RED, PorterDuff.Mode.SCREEN);
        drawHistogram(canvas, greenHistogram, Color.GREEN, PorterDuff.Mode.SCREEN);
        drawHistogram(canvas, blueHistogram, Color.BLUE, PorterDuff.Mode.SCREEN);

    }

    /**
     * Scales bins so the tallest reaches the top edge, then traces them left to right from the
     * bottom edge.
     */
    public final void drawHistogram(Canvas canvas, int[] histogram, int color, PorterDuff.Mode mode) {
        int maxCount = 0;
        for (int i = 0; i < histogram.length; i++) {
            if (histogram[i] > maxCount) {
                maxCount = histogram[i];
            }
        }

        int measureWidth = getWidth() - 0;
        int measureHeight = getHeight();

        float penWidth = 0f;
        float startX = penWidth / 2;
        float startY = (float) measureHeight - penWidth / 2;
        float itemWidth = (float) measureWidth / histogram.length;
        float itemHeight = 1.0f * (float) (measureHeight - penWidth) / maxCount;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(6.0f);
        paint.setXfermode(new PorterDuffXfermode(mode));  //实现颜色叠加效果
        float intervalX;
        float lineY = 0;
        float lastX = 0;
        boolean moveToZero = false;
        curvePath.reset();
        curvePath.moveTo(startX, startY);
        for (int i = 0; i < histogram.length; i++) {
            float itemR = histogram[i] * itemHeight;
            intervalX = startX + i * itemWidth;
            if (itemR == 0) {
                continue;
            }
            // Each point sits at the mean of this bin's height and the previous nonzero bin's,
            // smoothing the curve: with the bottom edge at 200 and heights 40 then 60, the points
            // fall at 180 and 150. Zero bins are skipped, so the line runs straight across them.
            lineY = startY - (lineY + itemR) / 2;
            if (!moveToZero) {
                curvePath.lineTo(intervalX, startY);
                moveToZero = true;
            }
            curvePath.lineTo(intervalX, lineY);

            // lineY now holds a height, not a y, for the next point's average.
            lineY = itemR;
            lastX = intervalX;
        }
        // Drops to the bottom edge and runs to the right edge, so the closed path encloses the
        // area under the curve.
        curvePath.lineTo(lastX, startY);
        curvePath.lineTo(measureWidth, startY);
        curvePath.close();

        // Filled in the channel colour, then outlined in light grey, both with the SCREEN mode.
        canvas.drawPath(curvePath, paint);

        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(255, 200, 200, 200);
        canvas.drawPath(curvePath, paint);

    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (!bitmapLoading) {
            // Hands the bitmap to a MultiTask unless bitmapLoading is set.
            new MultiTask(10, this).execute(bitmap);
        }

    }

    /**
     * Expects at least 768 values: red in 0–255, green in 256–511, blue in 512–767; null leaves
     * the current data.
     */
    public void setHistoryData(int[] data) {
        if (data == null) {
            return;
        }
        System.arraycopy(data, 0, redHistogram, 0, 256);
        System.arraycopy(data, 256, greenHistogram, 0, 256);
        System.arraycopy(data, 512, blueHistogram, 0, 256);
        invalidate();
    }

}
