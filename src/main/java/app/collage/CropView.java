/*
 * Base for an editable crop canvas. It owns a LayerList, registers itself as its listener, and
 * builds tap, scale and rotate detectors whose listeners hold this view, so gestures act on its
 * current layer and curSticker. Layer-list events and gesture edits all end in notifyChanged.
 * Subclasses supply the drawing and the layout.
 */
package app.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;


import json.JsonSerializable;
import gesture.RotateGesture;
import gesture.ScaleGesture;

public abstract class CropView implements LayerListener, JsonSerializable {
	public final LayerList layers;

	public CropHost callback;
    public EditableLayer curSticker;
    public final Context context;
    public boolean dirty;

    public final GestureDetector gestureDetector;
    public final ScaleGesture scaleDetector;
    public final RotateGesture rotateDetector;

	public boolean needsRedraw = false;
	public boolean scaling;
    public boolean enabled = true;
    public boolean interacting;

    public CropView(Context context) {
        CropGestureListener gestureListener = new CropGestureListener(this);
        CropScaleListener scaleListener = new CropScaleListener(this);
        CropRotateListener rotateListener = new CropRotateListener(this);
        this.context = context;
        layers = new LayerList();
        // Registered so the list can call onChanged and onVisibleRangeChanged, and both of these
        // only request a redraw.
        layers.listeners.add(this);

        gestureDetector = new GestureDetector(context, gestureListener);

        scaleDetector =  new ScaleGesture(context, scaleListener);

        rotateDetector = new RotateGesture(rotateListener);

    }

    public final void notifyChanged() {
        // Without a host callback the request is dropped and nothing redraws.
        if (callback != null) callback.requestRedraw();
    }

    @Override
    public void onChanged() {
        notifyChanged();
    }

    @Override
    public void onVisibleRangeChanged(int lower, int upper) {
        notifyChanged();
    }

    public abstract void drawContent(Canvas canvas);

    public abstract void computeLayout(RectF imgPos, RectF visPos, RectF presentRect, boolean flag2);
}
