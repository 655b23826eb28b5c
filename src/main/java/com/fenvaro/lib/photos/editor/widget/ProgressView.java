package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import options.EditorTheme;

/**
 * The round icon of a tune row: a circle behind the tool's icon and a ring that shows the
 * tool's value out of the maximum, clockwise for positive values and anticlockwise (in the
 * reverse colour) for negative ones. The selected row draws its ring and icon in the accent
 * colour.
 */
public class ProgressView extends View {
    public int maxValue = 100;
    public float progressValue;
    public boolean select;
    public Drawable icon;
    public int circleBgColor = Color.argb(40, 255, 255, 255);
    public int progressColor = Color.WHITE;
    public int reverseProgressColor = Color.argb(160, 255, 255, 255);
    public int selectColor = Color.rgb(0x46, 0xB8, 0x8A);
    public int styleIconColor = Color.WHITE;
    public EditorTheme typeStyle = EditorTheme.DEFAULT;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ring = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    /** The icon drawn in the middle; 0 draws none. */
    public void setResource(int resId) {
        icon = resId != 0 ? getContext().getResources().getDrawable(resId, null).mutate() : null;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(1, maxValue);
        invalidate();
    }

    public void setProgressValue(float progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setCircleBgColor(int color) {
        circleBgColor = color;
        invalidate();
    }

    public void setReverseProgressColor(int color) {
        reverseProgressColor = color;
        invalidate();
    }

    public void setStyleIconColor(int color) {
        styleIconColor = color;
        invalidate();
    }

    public void setTypeStyle(EditorTheme typeStyle) {
        this.typeStyle = typeStyle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(2f, getWidth() / 16f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBgColor);
        canvas.drawCircle(cx, cy, radius, paint);
        // A value beyond the maximum fills the whole ring.
        float sweep = 360f * Math.max(-1f, Math.min(1f, progressValue / maxValue));
        if (sweep != 0f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(select ? selectColor : (sweep > 0 ? progressColor : reverseProgressColor));
            ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(ring, -90f, sweep, false, paint);
        }
        if (icon != null) {
            int half = (int) (radius / 2);
            icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            if (select) {
                icon.setColorFilter(selectColor, PorterDuff.Mode.SRC_IN);
            } else if (typeStyle != EditorTheme.DEFAULT) {
                icon.setColorFilter(styleIconColor, PorterDuff.Mode.SRC_IN);
            } else {
                icon.clearColorFilter();
            }
            icon.draw(canvas);
        }
    }
}
