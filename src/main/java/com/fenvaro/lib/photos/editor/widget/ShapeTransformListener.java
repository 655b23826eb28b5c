/*
 * Applies one frame of a shape move-and-resize animation. On every update it reads the animator's
 * float value, scales the four stored deltas by it, and sets the ShapeView's bounds from that
 * view's current position and size minus those scaled amounts.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.animation.ValueAnimator;

import java.text.DecimalFormat;

/*
 * Transform applier for shape view
 */
public final class ShapeTransformListener implements ValueAnimator.AnimatorUpdateListener {

    public final ShapeView shapeView;
    public final DecimalFormat format;
    public final float deltaX;
    public final float deltaY;
    public final float deltaWidth;
    public final float deltaHeight;

    public ShapeTransformListener(ShapeView shapeView, DecimalFormat format, float deltaX, float deltaY, float deltaWidth, float deltaHeight) {
        this.shapeView = shapeView;
        this.format = format;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaWidth = deltaWidth;
        this.deltaHeight = deltaHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animValue = (float) animation.getAnimatedValue();
        format.format(animValue);
        // Width and height are cast to int, so fractions are truncated. For example, width 200,
        // deltaWidth 50 and value 0.3 give 185.
        shapeView.setBounds(shapeView.posX - deltaX * animValue,
                shapeView.posY - deltaY * animValue,
                (int) (shapeView.width - deltaWidth * animValue),
                (int) (shapeView.height - deltaHeight * animValue));
    }
}
