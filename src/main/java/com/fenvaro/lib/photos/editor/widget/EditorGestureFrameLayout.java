package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the editor canvas and lets two fingers zoom it (1x to 4x) and, once zoomed, one finger
 * pan it. The editor turns this off while a layer or panel takes the touches, and clears the
 * zoom when a tool needs the canvas at rest.
 */
public class EditorGestureFrameLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    public static final float MAX_SCALE = 4.0f;

    public boolean canOperate = true;
    /**
     * True while the canvas is zoomed or moved away from its rest position.
     */
    public boolean gestureActive;
    public float scale = 1.0f;
    public float translateX;
    public float translateY;
    public float lastX;
    public float lastY;
    public boolean scaling;
    public final ScaleGestureDetector scaleDetector;

    public EditorGestureFrameLayout(Context context) {
        this(context, null);
    }

    public EditorGestureFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorGestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
    }

    /**
     * Puts the canvas back at 1x, unmoved.
     */
    /** Drops any gesture in progress (clearGestures). */
    public void reset() {
        clearGestures();
    }

    public void clearGestures() {
        scale = 1.0f;
        translateX = 0f;
        translateY = 0f;
        scaling = false;
        gestureActive = false;
        applyTransform();
    }

    /**
     * Two fingers are taken from the children while zooming is allowed; one finger only once the
     * canvas is zoomed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canOperate) {
            return false;
        }
        if (event.getPointerCount() >= 2
                || (scale > 1.0f && event.getActionMasked() == MotionEvent.ACTION_MOVE)) {
            scaleDetector.onTouchEvent(event);
            lastX = focusX(event);
            lastY = focusY(event);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canOperate) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        float x = focusX(event);
        float y = focusY(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1.0f) {
                    translateX += x - lastX;
                    translateY += y - lastY;
                    clampTranslation();
                    applyTransform();
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        if (scale == 1.0f) {
            translateX = 0f;
            translateY = 0f;
        }
        clampTranslation();
        applyTransform();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
    }

    /**
     * The zoomed canvas may move at most as far as its edges reach the layout's edges.
     */
    public void clampTranslation() {
        float maxX = getWidth() * (scale - 1.0f) / 2f;
        float maxY = getHeight() * (scale - 1.0f) / 2f;
        translateX = Math.max(-maxX, Math.min(maxX, translateX));
        translateY = Math.max(-maxY, Math.min(maxY, translateY));
    }

    public void applyTransform() {
        gestureActive = scale != 1.0f || translateX != 0f || translateY != 0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(translateX);
            child.setTranslationY(translateY);
        }
    }

    private static float focusX(MotionEvent event) {
        float sum = 0f;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            sum += event.getX(i);
        }
        return sum / count;
    }

    private static float focusY(MotionEvent event) {
        float sum = 0f;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            sum += event.getY(i);
        }
        return sum / count;
    }
}
