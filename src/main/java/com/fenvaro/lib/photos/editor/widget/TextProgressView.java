package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-way slider from -max to +max with 0 in the middle (crop straighten and stretch, text
 * shadow offsets). The track is filled from the centre to the thumb; dragging reports each new
 * value to the listener, and lifting the finger tells it the slider was let go.
 */
public class TextProgressView extends View {
    public int max = 100;
    public int progress;
    public int bgColor = Color.argb(60, 255, 255, 255);
    public int progressColor = Color.WHITE;
    public int thumbColor = Color.WHITE;
    public ProgressListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(-max, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setSeekBarProgressClickListener(ProgressListener listener) {
        this.listener = listener;
    }

    public float thumbRadius() {
        return Math.max(1f, getHeight() / 4f);
    }

    /**
     * The x of a value: -max at the left end of the track, +max at the right end.
     */
    public float valueToX(int value) {
        float radius = thumbRadius();
        float track = getWidth() - 2 * radius;
        return radius + track * (value + max) / (2f * max);
    }

    public int xToValue(float x) {
        float radius = thumbRadius();
        float track = Math.max(1f, getWidth() - 2 * radius);
        float fraction = Math.max(0f, Math.min(1f, (x - radius) / track));
        return Math.round(fraction * 2 * max) - max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float radius = thumbRadius();
        paint.setStrokeWidth(Math.max(2f, radius / 3f));
        paint.setColor(bgColor);
        canvas.drawLine(radius, centerY, getWidth() - radius, centerY, paint);
        paint.setColor(progressColor);
        canvas.drawLine(valueToX(0), centerY, valueToX(progress), centerY, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(valueToX(progress), centerY, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                int value = xToValue(event.getX());
                if (value != progress) {
                    setProgress(value);
                    if (listener != null) {
                        listener.updateProgress(this, progress);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onDismiss();
                }
                return true;
            default:
                return true;
        }
    }
}
