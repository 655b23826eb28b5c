package com.fenvaro.lib.photos.mivarex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import photo.gallery.editor.R;

import gallery.attrs.AttrIds;

/**
 * Circular progress ring: a filled background disc, a full track ring in progressColor, and a
 * progress arc in arcColor drawn clockwise from twelve o'clock.
 */
public class CircleProgressView extends View {

    public final Paint arcPaint;
    public final Paint backgroundPaint;
    // 用于定义的圆弧的形状和大小的界限
    public final RectF arcBounds;
    // 圆环的大小
    public float strokeWidth = 20;
    // 最大进度
    public int max = 100;
    // 当前进度
    public int progress = 0;
    // 进度圆弧的颜色
    public int arcColor;
    // 底部圆环的颜色
    public int progressColor;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Overrides the field default of 20; with no attributes the stroke stays 10 pixels.
        strokeWidth = 10;
        arcColor = getResources().getColor(R.color.sticker_download_progress_color);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.circleProgressView);
            // Attribute indices 1 and 0 follow the order of AttrIds.circleProgressView; reordering
            // that array swaps stroke width and color.
            strokeWidth = a.getDimension(1, 10);
            arcColor = a.getColor(0, arcColor);
        }

        arcBounds = new RectF();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);

        // Despite its comment, progressColor paints the full track ring, while arcColor paints the
        // progress arc.
        progressColor = context.getResources().getColor(R.color.sticker_progress_edge_circle_color);

        arcPaint.setColor(progressColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(R.color.sticker_progress_bg_color));
        backgroundPaint.setStrokeWidth(1.0f);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public int getMaxProgress() {
        return max;
    }

    /**
     * Neither max setter redraws; call setProgress afterwards to see the change.
     */
    public void setMaxProgress(int maxProgress) {
        this.max = maxProgress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * postInvalidate queues the redraw on the UI thread, so this variant may be called from a
     * worker thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int axisWidth = this.getWidth();
        int axisHeight = this.getHeight();
        // Uses the shorter side so the ring stays circular, anchored at the top-left corner rather
        // than centered.
        if (axisWidth != axisHeight) {
            axisWidth = Math.min(axisWidth, axisHeight);
            axisHeight = axisWidth;
        }

        canvas.drawColor(Color.TRANSPARENT);
        // 设置画布相对边框的位置偏移
        arcBounds.left = strokeWidth / 2f;
        arcBounds.top = strokeWidth / 2f;
        arcBounds.right = axisWidth - strokeWidth / 2f;
        arcBounds.bottom = axisHeight - strokeWidth / 2f;

        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0f, backgroundPaint);
        arcPaint.setColor(progressColor);
        canvas.drawArc(arcBounds, -90, 360, false, arcPaint); //绘制进度条背景圆环
        arcPaint.setColor(arcColor);
        // Sweep is progress/max of 360 degrees: 25 of 100 gives 90 degrees. A max of 0 yields NaN
        // or infinity, and the sweep is not clamped to 0..max.
        canvas.drawArc(arcBounds, -90, (progress * 1.0f / max) * 360, false, arcPaint); //绘制进度圆弧
    }
}
