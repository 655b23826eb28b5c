/*
 * TextView that draws its text and a left or right compound icon as one block centered across the
 * view's width. onDraw measures the trimmed text, adds the icon's intrinsic width and the compound
 * padding, and shifts the canvas by half the leftover width. It then lets the normal TextView
 * drawing run and restores the canvas. Top and bottom icons are not considered, and with no left
 * or right icon the view draws unchanged.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import checks.ParamChecks;

/**
 * 带有图标的 文本
 */
public final class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        this(context, null, 6, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    // 位 2 置位时忽略 attrs
    public DrawableCenterTextView(Context context, AttributeSet attrs, int mask, int marker) {
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ParamChecks.checkParameter("context", context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        ParamChecks.checkParameter("canvas", canvas);
        Drawable[] drawables = getCompoundDrawables();
        ParamChecks.checkExpression("compoundDrawables", drawables);
        // Drawable[] drawables 里，0左边图标，1顶部图标，2右边图标，3底部图标。
        // 每项可以为空
        Drawable drawableLeft = drawables[0];
        // A left icon takes precedence, and the right icon is only used when there is no left one.
        Drawable drawableRight = drawables[2];
        Paint paint = getPaint();
        String str = getText().toString();
        int textWidth = 0;
        // 去掉首尾空白后测量
        int strWidth = (int) paint.measureText(str.trim());
        int drawableWidth = 0;
        int drawablePadding = getCompoundDrawablePadding();
        if (drawableLeft != null) {
            drawableWidth = drawableLeft.getIntrinsicWidth();
            textWidth = drawableWidth + strWidth + drawablePadding;
            canvas.save();
            // Shift right by half the spare width. For example, width 300, icon 24, text 100 and
            // padding 8 give a block of 132 and an offset of 84. There is no guard here, so a
            // block wider than the view shifts left.
            canvas.translate((getWidth() - textWidth) / 2f, 0);
        } else if (drawableRight != null) {
            drawableWidth = drawableRight.getIntrinsicWidth();
            textWidth = drawableWidth + strWidth + drawablePadding;
            canvas.save();
            // With a right icon the shift goes left by half the spare width, so the same numbers
            // give -84. The shift is skipped when the block fills the view.
            if (getWidth() - textWidth > 0f) {
                canvas.translate(-(getWidth() - textWidth) / 2f, 0);
            }
        }
        super.onDraw(canvas);
        // Each save above is undone once the text and icon are drawn.
        if (drawableLeft != null || drawableRight != null) {
            canvas.restore();
        }

    }
}
