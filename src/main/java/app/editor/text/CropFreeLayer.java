/*
 * A layer for the free-crop entry that supplies only its label resource; it returns no render
 * task, draws nothing, ignores touch and drag, and writes nothing when serialized.
 */
package app.editor.text;

import android.graphics.Canvas;
import android.util.JsonWriter;
import android.view.MotionEvent;

import app.editor.LayerStack;
import app.gallery.pipeline.ViewController;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import photo.gallery.editor.R;

public final class CropFreeLayer extends LayerContainer {

    public CropFreeLayer(PhotoEditorActivity activity, LayerStack stack) {
        super(activity, stack);
    }

    @Override
    public final int getIndex() {
        // The value is a string resource id for the free-crop label, not a position in the layer
        // stack.
        return R.string.imgprocs_cropFree;
    }


    @Override
    public final ViewController getTask() {
        return null;
    }

    @Override
    public final void drawContent(Canvas canvas) {

    }


    @Override
    public final boolean handleDrag(MotionEvent event) {
        return false;
    }


    @Override
    public final void handleTouch(MotionEvent event) {
    }

    @Override
    public final void serialize(JsonWriter writer) {

    }
}
