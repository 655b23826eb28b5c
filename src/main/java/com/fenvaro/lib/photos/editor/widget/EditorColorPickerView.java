/*
 * Draws a saturation/value square for the current hue and lets the user pick a point in it. The
 * square is filled by multiplying a vertical white-to-black gradient with a horizontal
 * white-to-hue gradient. A ring marks the current saturation, read left to right, and value, read
 * bottom to top. Touches only update the fields and invalidate. The listener hears of the colour
 * from onDraw, so every redraw, whether from a touch, setHue or setInit, reports the current HSV
 * triple and its opaque ARGB colour.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.editor.model2.FloatTriple;

import photo.gallery.editor.R;

public class EditorColorPickerView extends View {
    /**
     * Hue is in degrees; saturation and value are fractions from 0 to 1. Touch handling keeps
     * saturation and value in that range, while setHue and setInit store whatever they are given.
     */
    public float hue = 360f, saturation, value = 1f;

    /**
     * Reused HSV holder handed to the listener: z carries hue, x carries saturation and y carries
     * value, the same mapping that setInit reads back.
     */
    public final FloatTriple customColorItem;

    public OnCurveChangeListener colorChangedListener;

    public RectF viewRect;
    public RectF colorRect;

    public float cornerRadius = 8f;
    public float padding = 0f;
    public final Paint fillPaint;
    public final Paint ringPaint;

    public EditorColorPickerView(Context context) {
        this(context, null);
    }

    public EditorColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.customColorItem = new FloatTriple();
        // Below Android P the view draws in software, because hardware rendering there does not
        // support a ComposeShader of two same-type gradients or shadow layers on shapes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        padding = getResources().getDimensionPixelSize(R.dimen.editor_color_picker_padding);
        int strokeColor = getResources().getColor(R.color.editor_black_twenty);
        radius = getResources().getDimensionPixelSize(R.dimen.editor_color_picker_radius);
        new Paint(Paint.ANTI_ALIAS_FLAG).setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setStrokeJoin(Paint.Join.ROUND);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setShadowLayer(2, 2, 2, strokeColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density * 2);

        cornerRadius = getResources().getDimensionPixelSize(R.dimen.editor_color_picker_view_radius);

        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

        // Seeds the holder with the defaults (hue 360, saturation 0, value 1), so
        // getCustomColorItem returns sensible values even before the first draw.
        customColorItem.z = hue;
        customColorItem.x = saturation;
        customColorItem.y = value;
    }

    public FloatTriple getCustomColorItem() {
        return customColorItem;
    }

    public LinearGradient topBottomShader;
    public LinearGradient leftRightShader;
    /**
     * Ring radius in pixels. The constructor replaces this default with a dimension resource,
     * since field initializers run before the constructor body.
     */
    public float radius = 15f;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // Both rectangles are rebuilt from the current size on each draw. colorRect, inset by
        // padding on every side, is the area that touches map onto.
        colorRect = new RectF(padding, padding, width - this.padding, height - this.padding);

        viewRect = new RectF();
        viewRect.left = 0;
        viewRect.right = this.getWidth() - padding;
        viewRect.top = 0;
        viewRect.bottom = this.getHeight() - padding;

        {
            RectF shaderRect = colorRect;
            // The vertical gradient is made once, at the first draw, and keeps those coordinates.
            // Only the horizontal one depends on hue, so it is rebuilt each time.
            if (topBottomShader == null) {
                topBottomShader = new LinearGradient(shaderRect.left, shaderRect.top, shaderRect.left, shaderRect.bottom,
                        0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
            }
            int rgb = Color.HSVToColor(new float[]{
                    hue, 1f, 1f
            });
            leftRightShader = new LinearGradient(shaderRect.left, shaderRect.top, shaderRect.right, shaderRect.top,
                    0xFFFFFFFF, rgb, Shader.TileMode.CLAMP);
            // MULTIPLY combines the two gradients: top-left is white, top-right is the pure hue
            // and the bottom row is black, so horizontal position reads as saturation and height
            // as value.
            ComposeShader composeShader = new android.graphics.ComposeShader(topBottomShader, leftRightShader, PorterDuff.Mode.MULTIPLY);
            // 绘制一个矩形
            fillPaint.setShader(composeShader);

            canvas.drawRoundRect(shaderRect, cornerRadius, cornerRadius, fillPaint);
        }
        float mTx = this.saturation;
        float mTy = this.value;
        {
            RectF rectF = colorRect;
            if (rectF == null) {
                rectF = new RectF(padding, padding, this.getWidth() - padding, this.getHeight() - padding);
                colorRect = rectF;
            }

            float hueHeight = rectF.height();
            float hueWidth = rectF.width();
            Point point = new Point();
            // Maps the fractions back to pixels. For example, left 10, width 200 and saturation
            // 0.25 give x 60, and value 1 puts the marker on the top edge.
            point.x = (int) (hueWidth * mTx + rectF.left);
            point.y = (int) (hueHeight * (1 - mTy) + rectF.top);

            // The marker is an outer ring plus a 2-pixel dot, both stroked with the white,
            // shadowed ring paint.
            canvas.drawCircle(point.x, point.y, radius, ringPaint);
            canvas.drawCircle(point.x, point.y, 2, ringPaint);

        }
        // Notification happens here rather than in onTouchEvent, so the listener fires on every
        // draw, including the first one and redraws that change nothing.
        if (this.colorChangedListener != null) {
            customColorItem.z = hue;
            customColorItem.x = saturation;
            customColorItem.y = value;
            // Builds a fully opaque colour from the current triple.
            int color = Color.HSVToColor(255, new float[]{hue, saturation, value});
            colorChangedListener.setOnEditorColorChangedListener(customColorItem, color);
        }
    }

    public float getHue() {
        return this.hue;
    }

    /**
     * Set the hue of the picker.
     *
     * @param hue The hue to set the picker.
     */
    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    /**
     * A null triple is ignored. Otherwise all three components are replaced and the view redraws,
     * which in turn reports them to the listener.
     */
    public void setInit(FloatTriple hsv) {
        if (hsv != null) {
            this.hue = hsv.z;
            this.saturation = hsv.x;
            this.value = hsv.y;
            invalidate();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Before the first draw colorRect is still null, so it is built here from the current
        // size, the same way onDraw builds it.
        if (this.colorRect == null) {
            this.colorRect = new RectF(padding, padding, this.getWidth() - this.padding, this.getHeight() - this.padding);
        }

        float[] result = new float[2];
        if (this.colorRect != null) {
            float width = colorRect.width();
            float height = colorRect.height();

            float resultX = 0f;
            float resultY = 0f;
            // Each coordinate is clamped to the square, so a drag outside it keeps the marker on
            // the nearest edge.
            if (x < colorRect.left) {
                resultX = 0f;
            } else if (x > colorRect.right) {
                resultX = width;
            } else {
                resultX = x - colorRect.left;
            }

            if (y < colorRect.top) {
                resultY = 0f;
            } else if (y > colorRect.bottom) {
                resultY = height;
            } else {
                resultY = y - colorRect.top;
            }
            // Normalises to 0..1 and flips y so the top edge is value 1. For example, top 10,
            // height 200 and y 60 give value 1 - 50/200 = 0.75.
            result[0] = (1.f / width * resultX);
            result[1] = 1f - (1.f / height * resultY);
        }

        this.saturation = result[0];
        this.value = result[1];
        invalidate();
        // Returning true for every action keeps the move and up events coming after the down.
        return true;
    }

    /**
     * Set a listener to get notified when the color
     * selected by the user has changed.
     *
     * @param listener callback
     */
    public void setOnEditorColorChangedListener(OnCurveChangeListener listener) {
        this.colorChangedListener = listener;
    }

}
