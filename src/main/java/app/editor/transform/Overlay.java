/*
 * Contract for editor canvas items: an int state, three drawing steps, a bounds rect, JSON output
 * and pinch-scale callbacks.
 */
package app.editor.transform;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import json.JsonSerializable;

public interface Overlay extends JsonSerializable, ScaleGestureDetector.OnScaleGestureListener {

    void setState(int state);

    int getState();

    void prepareDraw(Canvas canvas);

    void drawOverlay(Canvas canvas);

    void draw(Canvas canvas);

    RectF getBounds2();
}
