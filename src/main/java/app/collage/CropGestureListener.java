/*
 * Turns single-finger gestures from a GestureDetector into edits on a CropView's layers. Long
 * presses and drags go to the current layer, a down goes to curSticker, and a tap hit-tests the
 * layers from the top to choose a new current layer. A drag on a layer, or a tap that some layer
 * takes, ends in notifyChanged so the host redraws; flings and show-press do nothing.
 */
package app.collage;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class CropGestureListener implements GestureDetector.OnGestureListener {
    public final CropView owner;

    public CropGestureListener(CropView owner) {
        this.owner = owner;
    }

    @Override public final void onLongPress(MotionEvent e) {
        EditableLayer l = owner.layers.currentLayer;
        if (l != null)
            l.onLongPress(e);
    }

    @Override public final boolean onDown(MotionEvent e) {
        CropView owner = this.owner;
        // curSticker.onTouchEvent runs only when its onDown accepted the event; with no sticker
        // nothing happens.
        if (owner.curSticker != null && owner.curSticker.onDown(e))
            owner.curSticker.onTouchEvent(e);
        return true;
    }

    @Override public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        CropView owner = this.owner;
        EditableLayer l = owner.layers.currentLayer;
        if (l != null) {
            l.onScroll(e1, e2, distanceX, distanceY);
            owner.notifyChanged();
            return true;
        }

        return false;
    }

    @Override public final void onShowPress(MotionEvent e) {
    }

    @Override public final boolean onSingleTapUp(MotionEvent e) {
        CropView owner = this.owner;
        boolean handled = false;
        // The hit test runs only when no sticker is set or the current one refuses touches;
        // otherwise the tap returns false.
        if (owner.curSticker == null || !owner.curSticker.canTouch()) {
            LayerList layerList = owner.layers;
            int idx = layerList.size() - 1;

            // walk from the top layer down; the first layer that takes the tap gets selected
            while (idx >= 0) {

                EditableLayer l = layerList.getLayer(idx);

                // Only layers where isVisible() is true are tested. Layers with id 4 never take the
                // tap, and once a tap is handled, each lower layer gets visibility 0.
                if (l.isVisible()) {
                    if (!handled && l.getId() != 4) {
                        handled = l.onSingleTapUp(e);
                        // Example with three visible layers: the top one refuses and gets 0, the
                        // middle one takes the tap, gets 8 and is selected, and the bottom one
                        // gets 0 through the else branch.
                        l.setVisibility(handled ? 8 : 0);
                        if (handled) {
                            layerList.selectLayerAt(idx);
                        }

                        // Re-read after every tested layer, so curSticker holds whatever
                        // currentLayer is once selectLayerAt has run.
                        owner.curSticker = owner.layers.currentLayer;
                    } else if (handled)
                        l.setVisibility(0);
                }

                --idx;
            }

            if (handled)
                owner.notifyChanged();
        }

        return handled;
    }
}
