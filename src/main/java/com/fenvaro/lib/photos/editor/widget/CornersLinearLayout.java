/*
 * RelativeLayout that clips its children to a rounded rectangle inside its padding. The rectangle
 * uses one radius for all four corners, 20px unless setRound changes it.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CornersLinearLayout extends RelativeLayout {

    public float cornerRadius = 20; // 仅支持，统一的圆角值
    public final Path clipPath = new Path();

    public CornersLinearLayout(Context context) {
        this(context, null);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // A radius of zero or less skips clipping entirely, so children draw with square corners.
        if (cornerRadius > 0) {
            // The path is rebuilt on every draw, so changes to size or padding are picked up
            // without extra hooks.
            clipPath.reset();
            RectF viewBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            clipPath.addRoundRect(viewBounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        // Children are dispatched after the clip is applied, so anything outside the rounded
        // rectangle is cut off.
        super.dispatchDraw(canvas);
    }

    public void setRound(float cornerRadius) {
        // Nothing is invalidated here, so a new radius shows on the next redraw.
        this.cornerRadius = cornerRadius;
    }
}
