package app.collage;

import gesture.RotateGesture;

/**
 * Forwards the two-finger rotation to the current layer, like CropScaleListener does for the
 * pinch, and redraws after each step.
 */
public final class CropRotateListener implements RotateGesture.OnRotateListener {

    public final CropView owner;

    public CropRotateListener(CropView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onRotate(RotateGesture gesture) {
        CropView owner = this.owner;
        EditableLayer l = owner.layers.currentLayer;
        if (l != null) {
            l.onRotate(gesture);
            owner.notifyChanged();
        }
        return true;
    }

    @Override
    public final boolean onRotateBegin(RotateGesture gesture) {
        EditableLayer l = this.owner.layers.currentLayer;
        if (l != null) {
            l.onRotateBegin(gesture);
        }
        return true;
    }

    @Override
    public final void onRotateEnd(RotateGesture gesture) {
        EditableLayer l = this.owner.layers.currentLayer;
        if (l != null) {
            l.onRotateEnd(gesture);
        }
    }
}
