/*
 * Shows a drawable under one Matrix that the user pans with any number of fingers and pinch-zooms.
 * Each measure pass fits the drawable inside the view and records that fit as the smallest allowed
 * scale. onScale multiplies the matrix around the pinch focus, keeping the scale between that
 * minimum and 4x, and onTouch moves the matrix by the shift of the average pointer position. Both
 * paths map the drawable bounds through the matrix, find any gap at the view edges and translate
 * it away before handing the matrix to the view. Touch events go first to a GestureDetector; only
 * events it does not consume reach the scale detector and the drag code.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import gesture.GestureImageListener;

public class EditorGestureImageView extends AppCompatImageView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    public ScaleGestureDetector scaleDetector = null;
    /**
     * Reused buffer that getScale refills from imageMatrix on every call.
     */
    public final float[] matrixValues = new float[9];
    /**
     * Lower zoom bound for pinching; onMeasure replaces this default with the fit-to-view scale,
     * so zooming out stops at the fitted size.
     */
    public float minScale = 0.5F;
    /**
     * downX and downY hold where the first finger went down; lastFocusX and lastFocusY hold the
     * previous event's average pointer position, from which each move's pan distance is taken.
     */
    public float downX, downY, lastFocusX, lastFocusY;
    /**
     * Pointer count of the previous event; a change resets the focus baseline so that adding or
     * lifting a finger does not make the image jump.
     */
    public int lastPointerCount;
    public boolean isDragging, isTouching;
    /**
     * Recomputed on every drag: false on an axis where the mapped image is smaller than the view,
     * which freezes both panning and edge correction on that axis.
     */
    public boolean canScrollVertically = true;
    public boolean canScrollHorizontally = true;

    /**
     * The single transform for the drawable; every scale and pan is applied here and then pushed
     * with setImageMatrix, which takes effect because initialize selects ScaleType.MATRIX.
     */
    public Matrix imageMatrix;
    public PointF viewSize;
    public PointF drawableSize;
    public PointF imageScale;
    public PointF scaledSize;
    public PointF imageTranslation;
    public GestureDetector gestureDetector;

    public EditorGestureImageView(Context context) {
        super(context);
        initialize(context);
    }

    public EditorGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public EditorGestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Maps the drawable's intrinsic rectangle through imageMatrix to get its bounds in view
     * coordinates; e.g. a 1000x500 drawable at scale 0.5 translated by (0, 125) maps to (0, 125,
     * 500, 375). With no drawable the rectangle stays empty at zero.
     */
    private RectF getMatrixRectF(){
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    public void setGestureImageListener(GestureImageListener g) {
    }

    /**
     * Shared by every constructor: switches to matrix scaling, creates the PointF holders that
     * setImageScale and setImageTranslation write into, and builds both detectors.
     */
    public final void initialize(Context context) {
        setOnTouchListener(this);
        setScaleType(ImageView.ScaleType.MATRIX);
        imageMatrix = new Matrix();
        imageScale = new PointF();
        scaledSize = new PointF();
        imageTranslation = new PointF();
        gestureDetector = new GestureDetector(context, new gesture.GestureListener(this, 1));
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    /**
     * Reads the horizontal scale entry; onMeasure and onScale always apply equal x and y factors,
     * so it stands for the zoom on both axes.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Refits on every measure pass, discarding any zoom or pan: the smaller size ratio becomes the
     * scale, and the image is centered along the other axis. E.g. a 1080x1920 view and a 2000x1000
     * drawable give widthRatio 0.54 and heightRatio 1.92, so scale 0.54, scaled size 1080x540 and
     * a vertical offset of 960 - 270 = 690.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        viewSize = new PointF(widthSize, heightSize);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            Log.e("GestureImageView", "drawable is nullPtr");
        } else {
            // If no drawable has ever been set, drawableSize stays null and the fit below is
            // skipped.
            drawableSize = new PointF(drawable.getMinimumWidth()
                , drawable.getMinimumHeight());
        }

        if (viewSize != null && drawableSize != null) {
            float heightRatio = viewSize.y / drawableSize.y;
            float widthRatio = viewSize.x / drawableSize.x;
            // Fit the drawable inside the view
            float scale = heightRatio < widthRatio ? heightRatio : widthRatio;
            // Must come before the translation: setImageScale resets the matrix to a pure scale
            // and computes the scaledSize that the centering offset uses.
            setImageScale(new PointF(scale, scale));
            imageScale.set(scale, scale);
            if (heightRatio < widthRatio) {
                setImageTranslation(new PointF(viewSize.x / 2.0F - scaledSize.x / 2.0F, 0.0F));
            } else {
                setImageTranslation(new PointF(0.0F, viewSize.y / 2.0F - scaledSize.y / 2.0F));
            }
            minScale = imageScale.x;
        }
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    /**
     * Applies a pinch step only while it moves toward an open bound, growing below 4x or shrinking
     * above minScale, then trims the factor so the result lands exactly on the bound; e.g. at
     * scale 3.5 a factor of 1.3 would give 4.55, so it becomes 4 / 3.5 ≈ 1.143.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        } else {
            if ((scale < 4.0F && scaleFactor > 1.0F) || (scale > minScale && scaleFactor < 1.0F)) {
                if (scaleFactor * scale < minScale) {
                    scaleFactor = minScale / scale;
                }

                if (scaleFactor * scale > 4.0F) {
                    scaleFactor = 4.0F / scale;
                }

                imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                // Scaling around an off-center focus can open gaps at the edges, so the position
                // is pinned or recentered before the matrix is published.
                clampTranslation();
                setImageMatrix(imageMatrix);
            }

            // Returning true tells the detector the step is consumed, so the next factor is
            // measured from this event.
            return true;
        }
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
    }

    /**
     * Replaces the whole matrix with a pure scale, dropping any translation, and stores the
     * resulting size; drawableSize must already be set.
     */
    public void setImageScale(PointF scale) {
        imageMatrix.setScale(scale.x, scale.y);
        scaledSize.set(scale.x * drawableSize.x, scale.y * drawableSize.y);
        setImageMatrix(imageMatrix);
    }

    /**
     * Adds onto the current matrix instead of replacing it, while imageTranslation records only
     * this latest offset.
     */
    public void setImageTranslation(PointF translation) {
        imageMatrix.postTranslate(translation.x, translation.y);
        imageTranslation.set(translation);
        setImageMatrix(imageMatrix);
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Events the GestureDetector consumes never reach the scale detector or the pan code
        // below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float focusX = 0.0F;
        float focusY = 0.0F;

        int i;
        for(i = 0; i < pointerCount; ++i) {
            float pointerX = event.getX(i);
            float pointerY = event.getY(i);
            focusX += pointerX;
            focusY += pointerY;
        }

        // Average of all pointers, e.g. fingers at (100, 200) and (300, 400) give (200, 300); a
        // symmetric pinch therefore barely pans.
        focusX /= (float)pointerCount;
        focusY /= (float)pointerCount;
        // The average jumps when a finger is added or lifted; moving the baseline here makes this
        // event's pan delta zero.
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastFocusX = focusX;
            lastFocusY = focusY;
        }

        lastPointerCount = pointerCount;
        RectF matrixRect = getMatrixRectF();
        // Raw action codes: 0 down, 1 up, 2 move, 3 cancel; secondary-pointer down and up events
        // carry the pointer index in their upper bits, so they match no case here.
        switch (event.getAction()) {
            case 0:
                // While the image overflows the view on either axis, the parent is kept from
                // taking over the drag.
                if (matrixRect.width() > getWidth() || matrixRect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = event.getX();
                downY = event.getY();
                break;
            case 1:
            case 3:
                float x = event.getX();
                float y = event.getY();
                float deltaX = Math.abs(x - downX);
                float deltaY = Math.abs(y - downY);
                if (deltaX < 5.0F) {
                    // Comparison result is currently unused
                    int verticalCompare = deltaY < 5.0F ? -1 : deltaY == 5.0F ? 0 : 1;
                }
                // Resetting the count makes the first event of the next gesture set a fresh focus
                // baseline.
                lastPointerCount = 0;
                break;
            case 2:
                if (matrixRect.width() > this.getWidth() || matrixRect.height() > this.getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float translateX = focusX - lastFocusX;
                float translateY = focusY - lastFocusY;
                if (!isDragging) {
                    isDragging = Math.sqrt(translateX * translateX + translateY * translateY) >= 0.0;
                }
                if (this.isDragging && this.getDrawable() != null) {
                    canScrollVertically = true;
                    canScrollHorizontally = true;
                    // An axis where the image is smaller than the view does not move.
                    if (matrixRect.width() < getWidth()) {
                        canScrollHorizontally = false;
                        translateX = 0.0F;
                    }
                    if (matrixRect.height() < getHeight()) {
                        canScrollVertically = false;
                        translateY = 0.0F;
                    }
                    imageMatrix.postTranslate(translateX, translateY);
                    RectF clampedRect = getMatrixRectF();
                    int width = getWidth();
                    int height = getHeight();

                    // Pull the image back so no gap shows at the view edges
                    float correctionY = 0.0F;
                    // With canScrollVertically true the image is at least as tall as the view, so
                    // a top gap and a bottom gap cannot both occur; e.g. top at 30 after a drag
                    // gives correctionY -30.
                    if (clampedRect.top > 0.0F && canScrollVertically) {
                        correctionY = -clampedRect.top;
                    }

                    if (clampedRect.bottom < (float)height && canScrollVertically) {
                        correctionY = (float)height - clampedRect.bottom;
                    }

                    float correctionX = 0.0F;
                    if (clampedRect.left > 0.0F && canScrollHorizontally) {
                        correctionX = -clampedRect.left;
                    }

                    if (clampedRect.right < (float)width && canScrollHorizontally) {
                        correctionX = (float)width - clampedRect.right;
                    }

                    imageMatrix.postTranslate(correctionX, correctionY);
                    setImageMatrix(imageMatrix);
                }

                // Updated even when nothing moved, so the next move is measured from this event.
                lastFocusX = focusX;
                lastFocusY = focusY;
                break;
        }

        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Pins the mapped image to the view without publishing it; callers call setImageMatrix. On an
     * axis where it covers the view any edge gap is closed; on an axis where it is smaller it is
     * centered by width/2 - right + imageWidth/2, e.g. view 1000 and image 100..500 give 500 - 500
     * + 200 = 200, moving it to 300..700.
     */
    public final void clampTranslation() {
        RectF minRectF = getMatrixRectF();
        int width = this.getWidth();
        int height = this.getHeight();
        float deltaY = 0.0F;
        float deltaX = 0.0F;
        if (minRectF.width() >= (float)width) {
            if (minRectF.left > 0.0F) {
                deltaX = -minRectF.left;
            }

            if (minRectF.right < (float)width) {
                deltaX = (float)width - minRectF.right;
            }
        }

        if (minRectF.height() >= (float)height) {
            if (minRectF.top > 0.0F) {
                deltaY = -minRectF.top;
            }

            if (minRectF.bottom < (float)height) {
                deltaY = (float)height - minRectF.bottom;
            }
        }

        // Center the image along any axis where it is smaller than the view
        if (minRectF.width() < (float)width) {
            deltaX = (float)width * 0.5F - minRectF.right;
            deltaX += minRectF.width() * 0.5F;
        }

        if (minRectF.height() < (float)height) {
            deltaY = (float)height * 0.5F - minRectF.bottom;
            deltaY += minRectF.height() * 0.5F;
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }
}
