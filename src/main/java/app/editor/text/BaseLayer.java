package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import app.collage.EditableLayer;
import app.editor.LayerStack;
import gesture.RotateGesture;

import crop.CropView;

/**
 * Layer state is a single bounds rectangle. Its width and height stand in for zoom and opacity.
 */
public abstract class BaseLayer implements EditableLayer {
    public final LayerStack callback;
    public boolean changed;
    public final Context context;
    public boolean dirty = false;
    /**
     * Starts as a copy of CropView.unitRect, so later set() calls never change the shared
     * rectangle.
     */
    public final RectF bounds = new RectF(CropView.unitRect);
    /** Set once the layer has received real bounds from its stack. */
    public boolean laidOut = false;
    /** Cleared by layers that build their preview once; contains and applyTransform report it. */
    public boolean active = true;
    public boolean visible = true;
    public boolean needsRedraw = false;

    @Override
    public final float getZoom() {
        // This is the bounds width, which subclasses use as the drawing width.
        return this.bounds.width();
    }

    @Override
    public final float getOpacity() {
        // This is the bounds height, which subclasses use as the drawing height.
        return this.bounds.height();
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    /** Asks the stack to draw again. */
    public final void requestRedraw() {
        LayerStack layerStack = this.callback;
        if (layerStack != null) {
            layerStack.notifyChanged();
        }
    }

    public final void notifyChanged() {
        requestRedraw();
    }

    /** Asks the stack to draw this layer again. */
    public final void invalidateLayer() {
        requestRedraw();
    }

    public final void invalidate() {
        requestRedraw();
    }

    /** Redraws the layer after its content changed. */
    public void refresh() {
        requestRedraw();
    }

    /** Called after the bounds were set directly (e.g. on restore); redraws with them. */
    public void refreshBounds() {
        requestRedraw();
    }

    /** True while the editor's current layer is a brush layer being drawn on (the Draw panel open): a touch is its stroke. */
    public final boolean brushDrawing() {
        EditableLayer current = this.callback != null ? this.callback.layers.currentLayer : null;
        return current instanceof BrushLayer && !current.isReady();
    }

    public final float getWidth() {
        return this.bounds.width();
    }

    public final float getHeight() {
        return this.bounds.height();
    }

    public BaseLayer(Context context, LayerStack callback) {
        this.context = context;
        this.callback = callback;
        this.changed = false;
    }

    @Override
    public void drawLayer(Canvas canvas) {

    }

    @Override
    public final boolean isReady() {
        // Reports the dirty flag, which starts false.
        return this.dirty;
    }

    @Override
    public final boolean canTouch() {
        return false;
    }

    @Override
    public boolean contains(RectF bounds, RectF rectF1, RectF rectF2, boolean enabled) {
        // Copies only when the bounds differ, so changed marks an actual change. The method always
        // returns false.
        if (!this.bounds.equals(bounds)) {
            this.bounds.set(bounds);
            this.changed = true;
        }
        this.laidOut = true;
        return false;
    }

    @Override
    public final boolean onRotateBegin(RotateGesture rotateGesture) {
        return false;
    }

    @Override
    public final void onRotateEnd(RotateGesture rotateGesture) {

    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    @Override
    public void recycle() {
        // Reads the field once and notifies only when a stack was supplied.
        LayerStack layerStack = this.callback;
        if (layerStack != null) {
            layerStack.notifyChanged();
        }
    }

    @Override
    public boolean applyTransform(float left, float top, float right, float bottom, Matrix matrix, boolean zInverted) {
        // Always overwrites the bounds and sets changed, even when the values are identical.
        this.bounds.set(left, top, right, bottom);
        this.changed = true;
        this.laidOut = true;
        return false;
    }
}
