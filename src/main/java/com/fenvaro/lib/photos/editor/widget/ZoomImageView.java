/*
 * Image view that lets the user pinch-zoom and drag a picture through one Matrix, mScaleMatrix,
 * which is set as the image matrix after each change. The first global layout fits the drawable
 * inside the view and records that scale as the zoom floor. Pinch scaling is kept between that
 * floor and 4x, and drags move the picture without leaving a gap at an edge that overflows the
 * view. fitToBounds pulls edges back or centres a picture smaller than the view, and
 * ZoomStepRunnable also calls it. Each touch goes first to a gesture detector, then to the scale
 * detector, then to the drag code.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Lowest zoom allowed; it is set to the fit scale on the first layout and is 1 until then.
     */
    public float mMinScale = 1;
    /**
     * Cleared once the initial fit has been applied with a drawable present.
     */
    public boolean mFirstLayout = true;
    /**
     * Scratch array reused by getScale to read the matrix entries.
     */
    public final float[] mMatrixValues = new float[9];
    public ScaleGestureDetector mScaleGestureDetector = null;
    public final Matrix mScaleMatrix = new Matrix();
    /**
     * Gets every touch first; if it consumes one, the pinch and drag handling skip it.
     */
    public final GestureDetector mGestureDetector;

    // 用于处理拖动
    public float lastFocusX;
    public float lastFocusY;
    /**
     * Pointer count of the last event; a change means the focus must be re-anchored before
     * dragging.
     */
    public int lastPointerCount;
    public boolean dragging;
    public float downX;
    public float downY = 0;

    /**
     * Cleared during a drag on an axis where the picture is smaller than the view, which stops
     * both movement and edge snapping on that axis.
     */
    public boolean canScrollY = true;
    public boolean canScrollX = true;
    /**
     * Cleared by ZoomStepRunnable when a stepped zoom finishes.
     */
    public boolean animating = false;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes setImageMatrix alone decide where the picture is drawn.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new gesture.GestureListener(this, 2));
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    /**
     * All scaling here is uniform, so the x scale entry stands for the overall zoom.
     */
    public final float getScale() {
        mScaleMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    /**
     * Maps the drawable's intrinsic bounds through the current matrix to find where the picture
     * lies in the view; with no drawable the rect stays empty.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = mScaleMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rectF.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    // 自动缩回边界内
    public final void fitToBounds() {
        RectF rect = getMatrixRectF();
        int width = getWidth(), height = getHeight();

        float xDelta = 0, yDelta = 0;
        // On an axis where the picture is at least as large as the view, a gap on either side is
        // closed by moving that edge to the view edge.
        if (rect.width() >= width) {
            if (rect.left > 0) {
                xDelta = -rect.left;
            }
            if (rect.right < width) {
                xDelta = width - rect.right;
            }
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                yDelta = -rect.top;
            }
            if (rect.bottom < height) {
                yDelta = height - rect.bottom;
            }
        }
        // On an axis where the picture is smaller, it is shifted so its centre (right minus half
        // width) meets the view centre. For example, view 1000 and rect 100..500 give 500 - 500 +
        // 200 = 200, moving the rect to 300..700.
        if (rect.width() < width) {
            xDelta = width * 0.5f - rect.right + 0.5f * rect.width();
        }
        if (rect.height() < height) {
            yDelta = height * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        mScaleMatrix.postTranslate(xDelta, yDelta);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered on attach and removed on detach, so onGlobalLayout runs only
        // while the view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        // Runs once: if the drawable is still missing, the flag stays set and the next layout
        // tries again.
        if (mFirstLayout) {
            Drawable d = getDrawable();
            if (d == null) {
                return;
            }
            // Scale stays 1 when the image fits both ways, so small pictures are centred but never
            // enlarged.
            float scale = 1.0f;
            int width = getWidth();
            int height = getHeight();
            int imgW = d.getIntrinsicWidth();
            int imgH = d.getIntrinsicHeight();

            if (imgW > width && imgH <= height) {
                scale = width * 1.0f / imgW;
            }
            if (imgH > height && imgW <= width) {
                scale = height * 1.0f / imgH;
            }
            if (imgW > width && imgH > height) {
                scale = Math.min(width * 1.0f / imgW, height * 1.0f / imgH);
            }
            mMinScale = scale;
            Matrix matrix = mScaleMatrix;
            // Centre at natural size first, then scale about the view centre. For example, view
            // 1080x1920 and image 2160x1000 give scale 0.5 and a shift of -540, and scaling about
            // x 540 maps the edges -540..1620 to 0..1080. The shift uses integer division, so an
            // odd difference loses half a pixel.
            matrix.postTranslate((width - imgW) / 2, (height - imgH) / 2);
            matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(matrix);
            mFirstLayout = false;
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        Drawable drawable = getDrawable();
        if (drawable == null) return true;

        // Zoom in only below 4x and out only above the floor; the factor is trimmed so the scale
        // lands on the bound, e.g. scale 3.5 with factor 1.2 becomes 4 / 3.5 ≈ 1.143.
        if ((scale < 4.0f && scaleFactor > 1.0f) || (scale > mMinScale && scaleFactor < 1.0f)) {
            if (scale * scaleFactor < mMinScale) {
                scaleFactor = mMinScale / scale;
            }
            if (scale * scaleFactor > 4.0f) {
                scaleFactor = 4.0f / scale;
            }
            Matrix matrix = mScaleMatrix;
            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            // fitToBounds runs after scaling about the fingers and removes any gap the zoom
            // opened.
            fitToBounds();
            setImageMatrix(matrix);
        }
        // Returning true tells the detector the step was used, so the next factor is relative to
        // this one.
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A gesture the detector consumes stops here, so the scale detector and the drag code
        // never see that event.
        if (mGestureDetector.onTouchEvent(event)) return true;
        mScaleGestureDetector.onTouchEvent(event);

        int pointerCount = event.getPointerCount();
        float focusX = 0, focusY = 0;
        // The focus is the mean of all pointer positions, so a two-finger drag moves by the
        // midpoint.
        for (int i = 0; i < pointerCount; i++) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }
        focusX /= pointerCount;
        focusY /= pointerCount;
        // When a finger is added or lifted the mean jumps; re-anchoring the last focus keeps that
        // jump from being applied as a drag.
        if (pointerCount != lastPointerCount) {
            dragging = false;
            lastFocusX = focusX;
            lastFocusY = focusY;
        }
        lastPointerCount = pointerCount;

        RectF rect = getMatrixRectF();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking over the gesture while the picture overflows the
                // view in either direction.
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float dx = focusX - lastFocusX;
                float dy = focusY - lastFocusY;
                if (!dragging) {
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= 0;
                }
                if (dragging) {
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        canScrollY = true;
                        canScrollX = true;
                        // On an axis where the picture is smaller than the view, no movement is
                        // applied and that axis's edges are not snapped.
                        if (rect.width() < getWidth()) {
                            canScrollX = false;
                            dx = 0;
                        }
                        if (rect.height() < getHeight()) {
                            canScrollY = false;
                            dy = 0;
                        }
                        Matrix matrix = mScaleMatrix;
                        matrix.postTranslate(dx, dy);
                        RectF rectF = getMatrixRectF();
                        float width = getWidth(), height = getHeight();
                        float delX = 0, delY = 0;
                        // After the move, any edge pulled inside the view is pushed back so no gap
                        // shows; on each axis the later test wins.
                        if (rectF.top > 0 && canScrollY)
                            delY = -rectF.top;
                        if (rectF.bottom < height && canScrollY)
                            delY = height - rectF.bottom;
                        if (rectF.left > 0 && canScrollX)
                            delX = -rectF.left;
                        if (rectF.right < width && canScrollX)
                            delX = width - rectF.right;
                        matrix.postTranslate(delX, delY);
                        setImageMatrix(matrix);
                    }
                }
                lastFocusX = focusX;
                lastFocusY = focusY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(event.getX() - downX) < 5 && Math.abs(event.getY() - downY) < 5) {

                } else {

                }
                // Resetting the count to 0 makes the next gesture's first event re-anchor the
                // focus.
                lastPointerCount = 0;
                break;
        }
        // Every touch is consumed.
        return true;
    }

    public void setZoomImageViewListener(AnimationEndListener animationEndListener) {
    }
}
