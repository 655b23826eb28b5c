/*
 * Animator callbacks for a floating ShapeView shown through a WindowManager, with kind choosing
 * the role. For kind 0, when the animation starts the listener places and sizes the window, gives
 * the inner FloatImageView the shape bitmap, and sets its matrix so the bitmap covers the bounds.
 * When a kind 0 animation ends, the window is resized to its end size. Any other kind does nothing
 * at start and removes the view from the window at the end, then tells the shape listener to hide.
 * Cancel and repeat are ignored.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.WindowManager;

import layout.LayoutUtils;

public final class ShapeAnimatorListener implements Animator.AnimatorListener {

    public final ShapeView shapeView;
    public final int kind;

    public ShapeAnimatorListener(ShapeView shapeView, int kind) {
        this.kind = kind;
        this.shapeView = shapeView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0: {
                ShapeView shapeView = this.shapeView;
                float x0 = shapeView.startX;
                float y0 = shapeView.startY;
                RectF rect = shapeView.shapeRect;
                // The window starts at (startX, startY) with the shape rectangle's size, truncated
                // to whole pixels.
                shapeView.updateLayout(x0, y0, (int) rect.width(), (int) rect.height());
                Bitmap bitmap = shapeView.shapeBitmap;
                FloatImageView imageView = shapeView.floatImageView;
                imageView.bitmap = bitmap;
                imageView.bounds = rect;
                Matrix matrix = imageView.matrix;
                if (matrix != null && bitmap != null) {
                    float bw = bitmap.getWidth();
                    float bh = bitmap.getHeight();
                    float boundsW = imageView.bounds.width();
                    float boundsH = imageView.bounds.height();
                    float xOffset;
                    float yOffset;
                    float initScale;
                    // Cross-multiplying compares aspect ratios without division: the test is true
                    // when the bitmap is proportionally wider than the bounds, so height is
                    // matched and width overflows. For example, a 200x100 bitmap in 100x100 bounds
                    // gives 20000 > 10000 and initScale = 100/100 = 1, leaving 100 px of extra
                    // width to offset.
                    if (bw * boundsH > boundsW * bh) {
                        initScale = boundsH / bh;
                        xOffset = LayoutUtils.centerOffset(bw, initScale, boundsW, 0.5f);
                        yOffset = 0;
                    } else {
                        initScale = boundsW / bw;
                        yOffset = LayoutUtils.centerOffset(bh, initScale, boundsH, 0.5f);
                        xOffset = 0;
                    }
                    float centerX = boundsW / 2f;
                    float centerY = boundsH / 2f;
                    float transX = centerX - centerX + xOffset;
                    float transY = centerY - centerY + yOffset;

                    matrix.reset();
                    // The final scale enlarges the cover scale by 10% and by the image view's own
                    // scale, and the offsets are rounded to whole pixels.
                    float t = 1.1f * initScale *  imageView.scale;
                    matrix.setScale(t, t);
                    matrix.postTranslate(Math.round(transX), Math.round(transY));

                    RectF bound = new RectF();
                    if (null != imageView.bounds) matrix.mapRect(bound, imageView.bounds);
                }
                // The redraw runs even without a matrix or bitmap, so the new bitmap and bounds
                // are picked up.
                imageView.invalidate();
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0: {
                WindowManager.LayoutParams params = shapeView.layoutParams;
                if (params != null && shapeView.windowManager != null) {
                    // Width and height are applied together in one updateViewLayout call.
                    params.width = shapeView.endWidth;
                    params.height = shapeView.endHeight;
                    shapeView.windowManager.updateViewLayout(shapeView, params);
                }
                break;
            }
            default: {
                // windowManager is nulled after removal, so a repeated end skips the removal,
                // while the listener is still told to hide.
                if (shapeView.windowManager != null) {
                    shapeView.setAlpha(0f);
                    shapeView.floatImageView.setVisibility(View.GONE);
                    shapeView.setVisibility(View.GONE);
                    shapeView.windowManager.removeViewImmediate(shapeView);
                    shapeView.windowManager = null;
                }
                if (shapeView.shapeListener != null) shapeView.shapeListener.hideShapeView();
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
