/*
 * Text view with an optional stroked border whose colour can be changed at runtime. The setters
 * update the state that onDraw reads and then invalidate. Unlike the image variant, the border is
 * painted before the text.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import photo.gallery.editor.R;

public class BorderTextView extends AppCompatTextView {

    public final Paint borderPaint;
    /**
     * Field initializers run after the superclass constructor returns but before the rest of this
     * constructor. Resources are therefore available here, and the paint set up below starts with
     * this default colour.
     */
    public int borderColor = getResources().getColor(R.color.editor_colorPrimary);
    public boolean showBorder = false;

    public int getBorderColor() {
        return borderColor;
    }

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取边框宽度
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.editor_bg_border_size);
        //初始化画笔
        borderPaint = new Paint();
        // Reads the field initialized above, so a new view strokes in the default colour until
        // setBorderColor is called.
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (showBorder) {
            // 绘制边框
            Rect rect = canvas.getClipBounds();
            // Right and bottom clip edges are exclusive; moving them in by one keeps those sides
            // of the rectangle on visible pixels.
            rect.bottom--;
            rect.right--;
            canvas.drawRect(rect, borderPaint);
        }
        // Text is drawn after the border, so glyphs overlap the stroke rather than the reverse.
        super.onDraw(canvas);
    }


    /**
     * The field and the paint are updated together so getBorderColor matches what is drawn.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }


}
