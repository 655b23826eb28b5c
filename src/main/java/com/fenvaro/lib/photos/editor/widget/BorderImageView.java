/*
 * Image button that can outline itself: setShowBorder stores a flag and invalidates, and onDraw
 * then strokes a theme-coloured rectangle over the normal button drawing when the flag is on.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import photo.gallery.editor.R;

public class BorderImageView extends AppCompatImageButton {

    public final Paint borderPaint;
    public boolean showBorder = false;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取边框颜色
        int borderColor = getResources().getColor(R.color.editor_theme_color);
        // 获取边框宽度
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.editor_bg_border_size);
        //初始化画笔
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The button and its image are painted first, so the border lands on top of them.
        super.onDraw(canvas);
        if (showBorder) {
            // 绘制边框
            Rect rect = canvas.getClipBounds();
            // Clip bounds have exclusive right and bottom edges (for example 0..100 means pixels
            // 0..99), so pulling them in by one puts those stroke lines on the last visible pixel
            // column and row.
            rect.bottom--;
            rect.right--;
            canvas.drawRect(rect, borderPaint);
        }

    }


    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        // Only the flag changes here; the invalidate forces onDraw to run again with the new
        // value.
        invalidate();
    }
}
