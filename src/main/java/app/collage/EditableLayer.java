/*
 * Contract for a drawable, serializable collage layer that also receives gesture callbacks for
 * scrolls and flings, pinch scaling and rotation. Besides drawing and touch handling, it reports
 * opacity, zoom, index, id, readiness and a type code. LayerList relies on setVisibility and on
 * the type code to order and show its layers.
 */
package app.collage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import gesture.RotateGesture;
import json.JsonSerializable;
import app.gallery.pipeline.ViewController;

public interface EditableLayer extends JsonSerializable, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotateGesture.OnRotateListener {
    void setVisibility(int visibility);

    void drawLayer(Canvas canvas);

    int getId();

    boolean handleDrag(MotionEvent event);

    boolean applyTransform(float x1, float y1, float x2, float y2, Matrix matrix, boolean notify);

    float getOpacity();

    float getZoom();

    int getIndex();

    boolean isVisible();

    boolean isReady();

    void draw(Canvas canvas);

    @Override
    boolean onRotateBegin(RotateGesture gesture);

    @Override
    void onRotateEnd(RotateGesture gesture);

    void recycle();

    /**
     * LayerList places layers by this code: 1 and 2 get fixed places near the front, and every
     * other value is appended.
     */
    int getType();

    ViewController getTask();

    @Override
    boolean onScaleBegin(ScaleGestureDetector detector);

    boolean onTouchEvent(MotionEvent event);

    boolean canTouch();

    void handleTouch(MotionEvent event);

    @Override
    void onScaleEnd(ScaleGestureDetector detector);

    boolean contains(RectF bounds, RectF clip, RectF target, boolean strict);
}
