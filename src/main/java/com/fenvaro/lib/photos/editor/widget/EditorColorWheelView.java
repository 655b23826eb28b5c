/*
 * Draws a horizontal hue bar with a draggable thumb and turns touches into a hue in degrees. The
 * bar runs from 360 at the left down to 0 at the right. The same linear mapping places the thumb
 * in onDraw and converts the touch x in onTouchEvent. Touches store the hue, notify the listener
 * at once and redraw, whereas setHue only redraws.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import photo.gallery.editor.R;

/**
 * 色环
 */
public class EditorColorWheelView extends View {
    public final int padding;
    public float density = 1f;
    public float hue = 360f;
    public int thumbHalfWidth = 0;
    public int thumbHalfHeight = 0;
    public OnMaskChangeListener colorChangedListener;
    public final Paint strokePaint;
    public LinearGradient hueShader;
    public final Paint fillPaint;
    public RectF wheelRect;
    public final Drawable thumbDrawable;
    public final int strokeColor;
    /**
     * Thickness of the bar in pixels. The constructor replaces this default with a dimension
     * resource.
     */
    public int wheelHeight = 12;  //色轮高度

    public EditorColorWheelView(Context context) {
        this(context, null);
    }

    public EditorColorWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorColorWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        strokeColor = 0xFF6e6e6e;
        density = getContext().getResources().getDisplayMetrics().density;
        new Paint(Paint.ANTI_ALIAS_FLAG).setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        fillPaint = new Paint();

        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(density * 2);
        paint.setAntiAlias(true);
        thumbDrawable = getResources().getDrawable(R.mipmap.ic_color_button_gradient);
        thumbHalfWidth = thumbDrawable.getIntrinsicWidth() / 2;
        padding = getResources().getDimensionPixelSize(R.dimen.editor_color_wheel_padding);
        wheelHeight = getResources().getDimensionPixelSize(R.dimen.editor_color_wheel_height);
        thumbHalfHeight = thumbDrawable.getIntrinsicHeight() / 2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the bar vertically. Its right end is pulled in by a quarter of the thumb width
        // plus the padding.
        int startY = getHeight() / 2 - wheelHeight / 2;
        int endY = wheelHeight / 2 + getHeight() / 2;

        wheelRect = new RectF(padding, startY, this.getWidth() - thumbHalfWidth / 2 - padding, endY);

        this.strokePaint.setColor(strokeColor);

        // The gradient is built once from the first draw's rectangle and is not rebuilt on resize.
        if (hueShader == null) {
            RectF shaderRect = wheelRect;
            // Holds 361 stops for hues 360 down to 0, spaced evenly because no positions array is
            // given. Both ends are red, and hue falls from left to right.
            int[] rgbArray = new int[360 + 1];
            for (int i = 360, index = 0; i >= 0; i--, index++) {
                rgbArray[index] = Color.HSVToColor(new float[]{
                        i, 1.f, 1.f
                });
            }
            hueShader = new LinearGradient(shaderRect.left, shaderRect.top, shaderRect.right, shaderRect.bottom,
                    rgbArray, null, Shader.TileMode.CLAMP);
            fillPaint.setShader(hueShader);
        }
        canvas.drawRoundRect(wheelRect,wheelHeight,wheelHeight,fillPaint);

        float len = 4 * density / 2;
        float hue = this.hue;
        RectF rectF = wheelRect;
        float width = rectF.width();
        Point point = new Point();
        // Hue 360 puts the thumb centre at thumbHalfWidth rather than at the bar's left edge.
        // Other hues map linearly: left 20, width 300 and hue 180 give x = 300 - 150 + 20 = 170,
        // and hue 0 gives the right edge, 320.
        if (hue == 360f) point.x = thumbHalfWidth;
        else point.x = (int) (width - (width * hue / 360) + rectF.left);
        point.y = 0;

        RectF limit = new RectF();
        limit.top = wheelRect.top;
        limit.bottom = wheelRect.bottom;
        limit.left = point.x - len;
        limit.right = point.x + len;
        if (thumbDrawable != null) {
            // The thumb keeps its intrinsic size and is centred on that x and on the view's
            // vertical middle.
            thumbDrawable.setBounds(point.x - thumbHalfWidth, getHeight() / 2 + point.y - thumbHalfHeight,
                    point.x + thumbHalfWidth, getHeight() / 2 + point.y + thumbHalfHeight);
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        RectF rectF = this.wheelRect;
        float width = rectF.width();

        float resultX = 0f;
        // A touch left of left + thumbHalfWidth - padding becomes the offset thumbHalfWidth -
        // padding, and one past the mirrored right limit is clamped the same way. Between the
        // limits, x is taken relative to the bar's left edge.
        if (x < rectF.left + thumbHalfWidth - padding) {
            resultX = thumbHalfWidth - padding;
        } else if (x > rectF.right - thumbHalfWidth + padding) {
            resultX = width - thumbHalfWidth + padding;
        } else {
            resultX = x - rectF.left;
        }

        // Inverse of the drawing map: with width 300 and resultX 150, the hue is 360 - 180 = 180.
        float hue = 360f - (360 * resultX / width);
        this.hue = hue;
        // Unlike setHue, a touch reports the new hue to the listener straight away.
        if (this.colorChangedListener != null) {
            colorChangedListener.setOnMaskChangeListener(this.hue);
        }
        invalidate();
        return true;
    }

    /**
     * 设置色调
     */
    public void setHue(float hue) {
        // Stores the hue without range checks or listener notification, then redraws.
        this.hue = hue;
        invalidate();
    }

    /**
     * Set a listener to get notified when the hue
     * selected by the user has changed.
     *
     * @param listener callback
     */
    public void setOnEditorColorChangedListener(OnMaskChangeListener listener) {
        this.colorChangedListener = listener;
    }

}
