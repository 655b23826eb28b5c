/*
 * Passes pinch gestures to the CropView's current layer and keeps owner.scaling true from
 * onScaleBegin until onScaleEnd. Each scale step on a layer is followed by notifyChanged so the
 * host redraws.
 */
package app.collage;

import android.view.ScaleGestureDetector;

public final class CropScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final CropView owner;

    public CropScaleListener(CropView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        CropView owner = this.owner;
        EditableLayer l = owner.layers.currentLayer;
        if (l != null) {
            l.onScale(detector);
            owner.notifyChanged();
        }

        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        CropView owner = this.owner;
        // Set before the layer check, so a pinch counts as scaling even when no layer is current.
        owner.scaling = true;
        EditableLayer l = owner.layers.currentLayer;
        if (l != null)
            l.onScaleBegin(detector);

        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        CropView owner = this.owner;
        owner.scaling = false;
        EditableLayer l = owner.layers.currentLayer;
        if (l != null)
            l.onScaleEnd(detector);
    }
}
