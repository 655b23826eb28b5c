/*
 * Provides an image view kept square that can draw a centred white "+N" label over its image.
 * setText stores the label and asks for layout, onLayout measures the text and works out where to
 * draw it, and onDraw draws it after the image.
 */
package com.fenvaro.photos.gallery.common.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

import checks.ParamChecks;

public final class SquareCornerImageView extends ShapeableImageView {
    public String text;
    public float textX;
    public float textY;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The constructor then sets colour -1 (opaque white) and a 32
     * px text size.
     */
    public final TextPaint textPaint = new TextPaint(1);
    public final Rect textBounds = new Rect();

    public SquareCornerImageView(Context context) {
        this(context, null, 6, 0);
    }

    public SquareCornerImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4, 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        ParamChecks.e("canvas", canvas);
        super.onDraw(canvas);
        String str = text;
        if (str != null) {
            canvas.drawText(str, textX, textY, textPaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        String str = text;
        if (str != null) {
            textPaint.getTextBounds(str, 0, str.length(), textBounds);
            // Centres the text bounds in the view. For example, a 200×200 view with 40×24 bounds
            // gives x 80 and baseline y 112.
            textX = (getWidth() - textBounds.width()) / 2.0f;
            textY = (getHeight() + textBounds.height()) / 2.0f;
        }
    }

    // The width spec is used for both dimensions so the view stays square.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareCornerImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ParamChecks.e("context", context);
        TextPaint textPaint = this.textPaint;
        textPaint.setColor(-1);
        textPaint.setTextSize(32.0f);
        textPaint.setStrokeWidth(1.0f);
    }

    /**
     * A count of 0 clears the label, and any other count becomes "+count". requestLayout makes
     * onLayout recompute the position for the new text.
     */
    public final void setText(int count) {
        this.text = count == 0 ? null : "+" + count;
        requestLayout();
    }

    public SquareCornerImageView(Context context, AttributeSet attributeSet, int defaultsMask, int reserved) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
    }
}
