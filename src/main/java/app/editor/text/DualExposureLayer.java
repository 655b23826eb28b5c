/*
 * Holds sticker overlays for the dual exposure tool and turns them into render work. getTask
 * builds one DualExposureContent per child, sized to the layer bounds and linked to that child,
 * and clears renderable. contains and applyTransform share a one-shot hasRun flag that lets only
 * the first such call report true. Taps are always consumed and drags never are. serialize writes
 * the children as a JSON array, or nothing when there are none.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import app.collage.CropView;
import app.collage.RenderStage;
import app.collage.TaskGroup;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.Overlay;
import app.editor.transform.StickerOverlay;
import app.gallery.pipeline.ViewController;
import gesture.RotateGesture;
import r5.DualExposureContent;
import r5.StickerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class DualExposureLayer extends LayerContainer {
    public final ArrayList layerItems = new ArrayList();
    /** The dual exposure panel's name for layerItems: the sticker data placed on this layer. */
    public final ArrayList contents = layerItems;
    public boolean hasRun = false;
    public boolean renderable = true;

    public DualExposureLayer(Context context, CropView parent) {
        super(context, parent);
        context.getAssets();
        this.scrollable = true;
    }

    @Override
    public int getIndex() {
        return photo.gallery.editor.R.string.editor_dual_exposure;
    }

    @Override
    public ViewController getTask() {
        // After this, contains and applyTransform can no longer return true.
        this.renderable = false;
        RenderStage stage = RenderStage.Extend;
        TaskGroup task = new TaskGroup(stage, null);

        ArrayList children = this.children;
        Iterator it = children.iterator();

        while (it.hasNext()) {
            // Every child must be a StickerOverlay, or this cast throws ClassCastException.
            StickerOverlay layerItem = (StickerOverlay) it.next();
            StickerData stickerData = layerItem.stickerData;
            DualExposureContent content = new DualExposureContent(this.context, stickerData);
            RectF bounds = this.bounds;
            // Sizes are truncated to int from the layer's float bounds.
            content.width = (int) bounds.width();
            content.height = (int) bounds.height();
            // Links each content to the overlay it was built from.
            content.lifecycle = layerItem;
            task.add(content);
        }
        return task;
    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Every tap is consumed, with no active state as in DualExposureEditLayer.
        return true;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        // Resets the touch of every AbstractStickerItem child with the event.
        ArrayList children = this.children;
        if (children != null) {
            Iterator it = children.iterator();

            while (it.hasNext()) {
                Overlay child = (Overlay) it.next();
                if (child instanceof AbstractStickerItem) {
                    ((AbstractStickerItem) child).resetTouch(event);
                }
            }
        }
    }

    @Override
    public boolean handleDrag(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onRotate(RotateGesture gestureInfo) {
        return false;
    }

    @Override
    public boolean contains(RectF bounds, RectF parent, RectF viewBounds, boolean treePath) {
        super.contains(bounds, parent, viewBounds, treePath);
        // hasRun is set even when false is returned, so a first call with zero children uses up
        // the one chance to report true.
        if (!this.hasRun) {
            this.hasRun = true;
            if (this.renderable && this.children.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyTransform(float minX, float minY, float maxX, float maxY, Matrix viewRegion, boolean matrix) {
        super.applyTransform(minX, minY, maxX, maxY, viewRegion, matrix);
        if (!this.hasRun) {
            this.hasRun = true;
            if (this.renderable && this.children.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        ArrayList children = this.children;
        // With no children nothing is written.
        if (children.size() > 0) {
            writer.beginObject();
            writer.name("LAYER");
            // The tag matches DualExposureEditLayer, and each StickerOverlay writes its own array
            // entry.
            writer.value("DualExposureLayer");
            writer.name("DualExposureElement");
            writer.beginArray();
            Iterator it = children.iterator();

            while (it.hasNext()) {
                StickerOverlay element = (StickerOverlay) it.next();
                element.serialize(writer);
            }

            writer.endArray();
            writer.endObject();
        }
    }
}
