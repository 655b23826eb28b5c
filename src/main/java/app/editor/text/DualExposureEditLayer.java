/*
 * Holds brush overlays for the dual exposure tool and turns them into render work. getTask builds
 * one DualExposureContent per child, sized to the layer bounds and linked to that child, and
 * clears renderable. contains and applyTransform share the one-shot hasRun flag, so only the first
 * such call can report true. setActive switches between a scrolling state and an active, disabled
 * state in which taps are consumed. serialize writes the children as a JSON array, or nothing when
 * there are none.
 */
package app.editor.text;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import app.collage.RenderStage;
import app.collage.TaskGroup;
import app.editor.LayerStack;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.BrushOverlay;
import app.editor.transform.Overlay;
import app.gallery.pipeline.ViewController;
import gesture.RotateGesture;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import r5.DualExposureContent;
import r5.StickerData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class DualExposureEditLayer extends LayerContainer {
    public final ArrayList items = new ArrayList();
    /** The dual exposure panel's name for items: the sticker data the layer's brushes show. */
    public final ArrayList contents = items;
    public boolean hasRun = false;
    public boolean renderable = true;
    public boolean active = false;

    public DualExposureEditLayer(PhotoEditorActivity context, LayerStack stack) {
        super(context, stack);
        new Matrix();
        context.getAssets();
        this.scrollable = true;
    }

    @Override
    public int getIndex() {
        return photo.gallery.editor.R.string.editor_dual_exposure;
    }

    @Override
    public ViewController getTask() {
        // Once this is cleared, contains and applyTransform can no longer return true.
        this.renderable = false;
        RenderStage stage = RenderStage.Extend;
        TaskGroup task = new TaskGroup(stage, null);
        ArrayList children = this.children;
        Iterator it = children.iterator();

        while (it.hasNext()) {
            // Every child must be a BrushOverlay, or this cast throws ClassCastException.
            BrushOverlay layerItem = (BrushOverlay) it.next();
            StickerData stickerData = layerItem.stickerData;
            DualExposureContent content = new DualExposureContent(this.context, stickerData);
            RectF bounds = this.bounds;
            // Sizes are truncated to int: bounds 1080.7 wide give a width of 1080.
            content.width = (int) bounds.width();
            content.height = (int) bounds.height();
            // Links each content to the overlay it was built from.
            content.lifecycle = layerItem;
            task.add(content);
        }
        return task;
    }

    /** The dual exposure panel's name for setActive. */
    public final void setTouchable(boolean touchable) {
        setActive(touchable);
    }

    public void setActive(boolean active) {
        // Active turns scrolling off and marks the layer disabled. Inactive restores scrolling and
        // clears disabled.
        this.active = active;
        if (active) {
            this.scrollable = false;
        } else {
            this.scrollable = true;
        }

        this.disabled = active;
    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Taps are consumed only while the layer is active.
        return this.active;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        // Every AbstractStickerItem child has its touch reset by the event, whatever its state.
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
        // Drags are always reported as handled, unlike in DualExposureLayer.
        return true;
    }

    @Override
    public boolean onRotate(RotateGesture gestureInfo) {
        return false;
    }

    @Override
    public boolean contains(RectF bounds, RectF parent, RectF viewBounds, boolean treePath) {
        super.contains(bounds, parent, viewBounds, treePath);
        // hasRun is set even when false is returned, so a first call with no children uses up the
        // one chance. For example, a first call with 2 children and renderable true returns true,
        // and every later call returns false.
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
        // With no children nothing is written, not even an empty object.
        if (children.size() > 0) {
            writer.beginObject();
            writer.name("LAYER");
            // This is the same LAYER tag that DualExposureLayer writes. Each BrushOverlay then
            // serializes its own entry into the array.
            writer.value("DualExposureLayer");
            writer.name("DualExposureElement");
            writer.beginArray();
            Iterator it = children.iterator();

            while (it.hasNext()) {
                BrushOverlay element = (BrushOverlay) it.next();
                element.serialize(writer);
            }

            writer.endArray();
            writer.endObject();
        }
    }
}
