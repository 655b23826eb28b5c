/*
 * Draws a discrete slider: a line with pointCount dots whose radius grows left to right, the
 * selected dot in selectColor. Touches only move touchX and redraw. onDraw works out which dot is
 * selected and stores its size in selectSize, and a release reports that size to the listener.
 * setSelectPosition places touchX over a dot index at the next draw.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.editor.AttrsStyleable;
import app.editor.util.EditorUtils;

import photo.gallery.editor.R;

public class PointSeekBar extends View {
    public int pointCount;
    public float baseRadius;
    public final Paint linePaint;
    public final Paint pointPaint;
    public int pointColor;
    public final int lineWidth;
    public float step;
    public float selectSize;
    public OnValueChangeListener listener;
    public float touchX;
    public float touchY;
    public final int touchSlop;
    public boolean selectFound;
    public int selectColor;
    public int selectPosition;
    public boolean positionDirty;

    public PointSeekBar(Context context) {
        this(context, null);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PointSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pointCount = 4;
        baseRadius = 15f;
        pointColor = Color.WHITE;
        lineWidth = 5;
        step = 3;
        selectSize = 15f;
        selectFound = false;
        selectColor = Color.WHITE;
        selectPosition = 0;
        positionDirty = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrsStyleable.pointSeekBar);
            // Attribute index 2 sets pointCount (default 4), index 0 the dot and line colour.
            pointCount = typedArray.getInteger(2, 4);
            pointColor = typedArray.getColor(0,
                    context.getResources().getColor(R.color.editor_point_seek_bar_point_color));
        }

        baseRadius = EditorUtils.dpToPx(context, 6f);
        float maxRadius = EditorUtils.dpToPx(context, 12f);

        linePaint = new Paint();
        linePaint.setColor(pointColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeWidth(50);

        pointPaint = new Paint();
        pointPaint.setColor(pointColor);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(6);

        // Growth per dot: with 4 points it is half of maxRadius minus baseRadius, e.g. 6 px for 24
        // and 12 px. pointCount must exceed 2 for a finite step.
        step = (maxRadius - baseRadius) / (pointCount - 2);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position from setSelectPosition becomes a touch x in integer pixels: width 900, 4
        // points, index 2 gives 900 × 2 / 3 = 600.
        if (positionDirty) {
            touchX = getWidth() * selectPosition / (pointCount - 1);
            positionDirty = false;
        }
        float widthGap;
        // Inset of the end dots from the edges; the line runs between them, and widthGap spaces
        // the dots evenly.
        float centerGap = baseRadius + (pointCount - 1) * step;
        linePaint.setStrokeWidth(lineWidth);
        canvas.drawLine(centerGap, getHeight() / 2, getWidth() - centerGap, getHeight() / 2, linePaint);
        widthGap = (getWidth() - 2 * centerGap) / (pointCount - 1);
        float x;
        for (int i = 0; i < pointCount; i++) {
            if (i == 0) {
                //最左坐标
                x = centerGap;
            } else if (i == pointCount - 1) {
                //最右坐标
                x = getWidth() / (pointCount - 1) * i - centerGap;
            }else {
                //中间坐标
                x = widthGap * i + centerGap;
            }
            // A dot is selected when touchX lies within half a gap of it, or beyond the inset at
            // either end for the end dots; only the first such dot takes selectColor.
            if (((touchX >= x - widthGap / 2) && touchX < x + (widthGap / 2))
                    || (touchX < centerGap && i == 0) || (touchX > getWidth() - centerGap && i == pointCount - 1)) {
                if (!selectFound) {
                    pointPaint.setColor(selectColor);
                    selectFound = true;
                    // The reported value uses the full step, while the drawn radius uses half:
                    // with base 12 and step 6, the values are 12, 18, 24, 30 and the radii 12, 15,
                    // 18, 21.
                    selectSize = baseRadius+step * i;
                } else {
                    pointPaint.setColor(pointColor);
                }
            } else {
                pointPaint.setColor(pointColor);
            }
            canvas.drawCircle(x, getHeight() / 2, baseRadius + step * i / 2, pointPaint);
        }
        selectFound = false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A touch overrides any pending setSelectPosition.
        positionDirty = false;
        touchX = event.getX();
        touchY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchX;
                float dy = event.getY() - touchY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    // movement beyond the touch slop is not acted on
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP triggers no redraw, so the value reported is the one chosen at the
                // last down or move.
                if (listener != null) {
                    listener.onValueChanged((int) selectSize);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setPointSeekBar(OnValueChangeListener onValueChangeListener) {
        this.listener = onValueChangeListener;
    }

    public int getPointColor() {
        return pointColor;
    }

    /**
     * Dots take the new colour at the next draw, since onDraw sets pointPaint each time; the line
     * keeps the constructor's colour.
     */
    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public void setSelectSize(float selectSize) {
        this.selectSize = selectSize;
    }

    public float getSelectSize() {
        return selectSize;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public float getStep() {
        return step;
    }

    /**
     * Caps the index at the last dot; touchX is recomputed at the next draw.
     */
    public void setSelectPosition(int index) {
        this.positionDirty = true;
        selectPosition = index > pointCount - 1 ? pointCount - 1 : index;
        invalidate();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

}
