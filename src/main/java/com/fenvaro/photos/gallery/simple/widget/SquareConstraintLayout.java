/*
 * ConstraintLayout measured with its width constraint used for both dimensions, so its height
 * follows its width.
 */
package com.fenvaro.photos.gallery.simple.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import checks.ParamChecks;

/**
 * 正方形 约束 布局
 */
public final class SquareConstraintLayout extends ConstraintLayout {

    public SquareConstraintLayout(Context context) {
        this(context, null, 6, 0);
    }

    public SquareConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    // 位 2 置位时忽略 attrs
    public SquareConstraintLayout(Context context, AttributeSet attrs, int mask, int marker) {
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public SquareConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ParamChecks.checkParameter("context", context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is dropped. With an exact width of 360px, the height is also measured
        // with an exact 360px spec, whatever the parent asked for the height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
