/*
 * Animates a zoom to targetScale one frame at a time, on an EditorGestureImageView (kind 0) or a
 * ZoomImageView (kind 1). Each run scales the view's matrix by step around the pivot, re-clamps
 * the position, and posts itself again after 16 ms until the scale reaches or passes the target. A
 * final correction then lands exactly on the target and clears isTouching or animating.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Matrix;

import androidx.appcompat.widget.AppCompatImageView;

public final class ZoomStepRunnable implements Runnable {
    public final AppCompatImageView view;
    public final float targetScale;
    /**
     * step is the per-frame scale factor, chosen once in the constructor.
     */
    public final float pivotX, pivotY, step;
    public final int kind;

    public ZoomStepRunnable(EditorGestureImageView view, float targetScale, float pivotX, float pivotY) {
        kind = 0;
        this.view = view;
        this.targetScale = targetScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        if (view.getScale() < targetScale) {
            step = 0.43f;
        } else {
            step = 0.43f;
        }
    }

    public ZoomStepRunnable(ZoomImageView view, float targetScale, float pivotX, float pivotY) {
        kind = 1;
        this.view = view;
        this.targetScale = targetScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        // Zooming in uses 1.07 per frame and zooming out 0.93.
        if (view.getScale() < targetScale) {
            step = 1.07f;
        } else {
            step = 0.93f;
        }
    }

    @Override
    public final void run() {
        AppCompatImageView target = view;
        int kind = this.kind;
        float targetScale = this.targetScale;
        float pivotY = this.pivotY;
        float pivotX = this.pivotX;
        float step = this.step;
        switch (kind) {
            case 0: {
                EditorGestureImageView v = (EditorGestureImageView) target;
                v.imageMatrix.postScale(step, step, pivotX, pivotY);
                v.clampTranslation();
                v.setImageMatrix(v.imageMatrix);
                float scale = v.getScale();
                if ((step > 1f && scale < targetScale) || (step < 1f && targetScale < scale)) {
                    // 16 ms is about one frame at 60 Hz.
                    v.postDelayed(this, 16);
                } else {
                    // fix undoes the overshoot of the last step, so the final scale equals
                    // targetScale.
                    float fix = targetScale / scale;
                    v.imageMatrix.postScale(fix, fix, pivotX, pivotY);
                    v.clampTranslation();
                    v.setImageMatrix(v.imageMatrix);
                    v.isTouching = false;
                }
                break;
            }
            default: {
                ZoomImageView v = (ZoomImageView) target;
                v.mScaleMatrix.postScale(step, step, pivotX, pivotY);
                v.fitToBounds();
                Matrix matrix = v.mScaleMatrix;
                v.setImageMatrix(matrix);
                float scale = v.getScale();
                // Continues while the scale is short of the target in the step's direction. From 1
                // toward 2 at 1.07, the 11th frame reaches about 2.105, and fix = 2 / 2.105 ≈
                // 0.950 brings the scale back to 2.
                if ((step > 1f && scale < targetScale) || (step < 1f && targetScale < scale)) {
                    v.postDelayed(this, 16);
                } else {
                    float fix = targetScale / scale;
                    matrix.postScale(fix, fix, pivotX, pivotY);
                    v.fitToBounds();
                    v.setImageMatrix(matrix);
                    v.animating = false;
                }
            }
        }
    }
}
