/*
 * A collage poster layer that shows one photo per shape of a layout document, where each photo is
 * a ClipImageTool bound by index to a PathElement and a Uri in imageUris. applyTemplate builds or
 * reuses those elements, getTask and createTasks create one load task per element with the element
 * as its lifecycle, and contains reframes every shape when the layer's bounds change. Editor
 * gestures arrive through the gesture callbacks: taps select through selectAt, where state 8 marks
 * the picked element and 32 the rest, and scroll, scale and rotate then transform the selected
 * element. swapSelected exchanges photos between the previous and current selection and keeps
 * imageUris in the same order as the elements.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.collage.PresetTask;
import app.collage.RenderStage;
import app.collage.TaskBatch;
import config.AdRequestConfig;
import crop.CropView;
import app.editor.LayerStack;
import app.editor.PhotoEditorBridge;
import editor.flip.Mirror;
import gesture.RotateGesture;
import template.LayoutDocument;
import template.PathElement;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import editor.EditableLayer;
import app.gallery.pipeline.ViewController;
import app.editor.transform.ClipImageTool;
import app.editor.transform.Overlay;

public final class PosterLayer extends BaseLayer implements EditableLayer {
    public final Context appContext;
    public final Paint fillPaint;
    /**
     * Photo Uris, one per shape. applyTemplate requires the count to equal the template's shape
     * count and binds them to elements by index.
     */
    public final ArrayList imageUris = new ArrayList();
    /** Edit steps of the history entry this layer was built for (multi-edit mode). */
    public final ArrayList historyEntries = new ArrayList();
    public PhotoEditorBridge listener;
    public LayoutDocument template;
    /**
     * Value returned by contains and applyTransform. getTask resets it to false.
     */
    public boolean handled = true;

    /**
     * ClipImageTool instances in drawing order, so later ones paint on top and selectAt tests them
     * first.
     */
    public final ArrayList elements = new ArrayList();
    public ClipImageTool selectedElement;
    /**
     * The element selected before the current one. swapSelected uses it as the swap partner and
     * then clears it.
     */
    public ClipImageTool lastSelected;
    public long lastTapTime;
    public boolean doubleTap = false;
    /**
     * Rotation of the selected element captured in onDown, which onRotate adds to the gesture's
     * angle change.
     */
    public float rotationBase = 0.0f;
    public boolean swapPending = false;
    /**
     * Filters attached to every preview task built by getTask.
     */
    public final ArrayList renderFilters = new ArrayList();
    /**
     * Value last given to setVisibility, returned by both getIndex and getId.
     */
    public int mode = 0;

    public PosterLayer(Context ctx, LayerStack editor) {
        super(ctx, editor);
        this.appContext = ctx;
        Paint p = new Paint();
        this.fillPaint = p;
        p.setStyle(Paint.Style.FILL);
        // -1 is opaque white as an ARGB int, so draw clears the poster area to white before
        // painting the photos.
        this.fillPaint.setColor(-1);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeWidth(1.0f);
        this.needsRedraw = false;
        // Ready: the editor view runs its gesture detectors for this layer (tap picks a photo, pinch/rotate it).
        this.dirty = true;
    }

    /**
     * True when any element holds the selected state 8.
     */
    public final boolean hasActiveElement() {
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            if (((ClipImageTool) it.next()).state == 8) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER").value("PosterLayer");
        writer.name("Width").value(template.width);
        writer.name("Height").value(template.height);
        template.serialize(writer);
        writer.name("PosterElement");
        writer.beginArray();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ((ClipImageTool) it.next()).serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }

    public final void applyTemplate(LayoutDocument doc) {
        // Does nothing when the new document has the same id as the current one.
        if (template == null || template.id != doc.id) {
            template = doc;
            // With no Uris the template is still replaced, but no elements are built or changed.
            if (imageUris.size() > 0) {
                ArrayList<PathElement> shapes = template.pathElements;
                int count = imageUris.size();
                if (shapes.size() != count) {
                    throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                }
                // Elements are rebuilt while the layer is not visible or when their count differs
                // from the shape count. Otherwise the existing elements are kept and only their
                // transforms and shape bindings are reset.
                if (!visible || elements.size() != shapes.size()) {
                    // Rebuild elements
                    elements.clear();
                    for (int i = 0; i < count; i++) {
                        ClipImageTool element = new ClipImageTool(this, shapes.get(i));
                        element.imageUri = (Uri) imageUris.get(i);
                        element.firstLoad = true;
                        element.scaleX = 1.0f;
                        element.scaleY = 1.0f;
                        element.degree = 0.0f;
                        element.flipX = 1.0f;
                        element.flipY = 1.0f;
                        element.translateX = 0.0f;
                        element.translateY = 0.0f;
                        element.mirrorMode = Mirror.NONE;
                        elements.add(element);
                    }
                } else {
                    // Reuse elements
                    for (int i = 0; i < count; i++) {
                        ClipImageTool element = (ClipImageTool) elements.get(i);
                        // resetValues
                        element.scaleX = 1.0f;
                        element.scaleY = 1.0f;
                        element.degree = 0.0f;
                        element.flipX = 1.0f;
                        element.flipY = 1.0f;
                        element.translateX = 0.0f;
                        element.translateY = 0.0f;
                        element.mirrorMode = Mirror.NONE;
                        element.firstLoad = true;
                        // bind(shape)
                        PathElement shape2 = shapes.get(i);
                        // An element is rebound only when its shape id changes. The new shape is
                        // framed into the element's stored originBounds only while the parent
                        // layer is visible, and the draw matrix is refitted if the element has
                        // one.
                        if (element.shape == null || element.shape.id != shape2.id) {
                            element.shape = shape2;
                            shape2.listener = element;
                            BaseLayer parent = element.editor;
                            if (parent != null && parent.visible) {
                                RectF bounds = element.originBounds;
                                shape2.setFrame(bounds.left, bounds.top, bounds.right, bounds.bottom, null);
                                element.viewBounds.set(element.shape.getBounds());
                                if (element.drawMatrix != null) {
                                    element.fitMatrix(true);
                                }
                            }
                        }
                    }
                    // Only the reuse path notifies listeners.
                    notifyChanged();
                }
            }
        }
    }

    @Override
    public ViewController getTask() {
        // handled stays false until later processing sets it; contains and transformBounds
        // return it.
        handled = false;
        TaskBatch group = new TaskBatch(RenderStage.Preview);
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ClipImageTool element = (ClipImageTool) it.next();
            PresetTask task = new PresetTask(RenderStage.Preview, 1);
            task.sourceUri = element.imageUri;
            task.lifecycle = element;
            element.firstLoad = true;
            task.setFilters(renderFilters);
            group.add(task);
        }
        return group;
    }

    /**
     * Walks the elements from last to first so the topmost shape under the point wins. Every
     * element checked after a hit is set to state 32. For elements A, B and C with the tap inside
     * B only, C misses (32), B is selected (8), and A becomes 32. A double tap on a shape breaks
     * out early after resetting that photo's transform.
     */
    public final boolean selectAt(float x, float y) {
        boolean found = false;
        for (int i = elements.size() - 1; i >= 0; i--) {
            ClipImageTool element = (ClipImageTool) elements.get(i);
            if (!found) {
                if ((found = element.shape.contains(x, y))) {
                    if (doubleTap) {
                        if (listener != null) {
                            // The transform is reset only once a bitmap has loaded, but the
                            // listener is told to close editing either way.
                            if (element.bitmap != null) {
                                element.scaleX = 1.0f;
                                element.scaleY = 1.0f;
                                element.degree = 0.0f;
                                element.flipX = 1.0f;
                                element.flipY = 1.0f;
                                element.translateX = 0.0f;
                                element.translateY = 0.0f;
                                element.mirrorMode = Mirror.NONE;
                                element.fitMatrix(true);
                                element.refresh();
                            }
                            listener.applyEditLayer(element, false);
                            if (selectedElement != null) {
                                selectedElement.state = 32;
                                selectedElement = null;
                            }
                        }
                        break;
                    }

                    ClipImageTool current = selectedElement;
                    // Tapping a different element selects it and remembers the old selection,
                    // possibly null, as lastSelected. Tapping the element that is already selected
                    // deselects it.
                    if (current != element) {
                        if (lastSelected != current) {
                            lastSelected = current;
                        }
                        selectedElement = element;
                        element.state = 8;
                        if (listener != null) {
                            listener.applyEditLayer(element, true);
                        }
                    } else {
                        // Deselect
                        if (current != null && listener != null) {
                            listener.applyEditLayer(current, false);
                        }
                        selectedElement = null;
                        element.state = 32;
                    }
                } else {
                    element.state = 32;
                }
            } else {
                element.state = 32;
            }
        }
        if (selectedElement != null) {
            needsRedraw = true;
        }
        return found;
    }

    /**
     * Acts only while swapPending is set. It needs both a previous and a current selection, and
     * otherwise shows a toast and cancels the swap.
     */
    public final boolean swapSelected(PhotoEditorActivity activity) {
        if (swapPending) {
            ClipImageTool last = lastSelected;
            if (last != null) {
                ClipImageTool selected = selectedElement;
                if (selected != null) {
                    // Exchanges Uri and loaded bitmap data between the two elements, then points
                    // each image session at its new renderer.
                    Uri tempUri = last.imageUri;
                    PooledBitmap tempBitmap = last.layerData;
                    last.imageUri = selected.imageUri;
                    last.loadData(selected.layerData);
                    selected.imageUri = tempUri;
                    selected.firstLoad = true;
                    selected.loadData(tempBitmap);

                    PresetList session1 = activity.getImageSession(selectedElement.imageUri);
                    PresetList session2 = activity.getImageSession(lastSelected.imageUri);
                    session1.setRenderer(selectedElement);
                    session2.setRenderer(lastSelected);

                    // The lookups run after the exchange. With imageUris [u0,u1,u2], last element
                    // 0 holding u0 and selected element 2 holding u2, selected now holds u0
                    // (idx1=0) and last holds u2 (idx2=2). The swap gives [u2,u1,u0], matching the
                    // elements again.
                    int idx1 = 0;
                    int idx2 = 0;
                    for (int i = 0; i < imageUris.size(); i++) {
                        if (selectedElement.imageUri.equals(imageUris.get(i))) {
                            idx1 = i;
                        }
                        if (lastSelected.imageUri.equals(imageUris.get(i))) {
                            idx2 = i;
                        }
                    }
                    Collections.swap(imageUris, idx1, idx2);

                    int color = activity.getResources().getColor(photo.gallery.editor.R.color.editor_color_bolder);
                    // The previous selection's border is set to the editor's bolder color before
                    // the swap state is cleared.
                    lastSelected.borderColor = color;
                    lastSelected.refresh();
                    lastSelected = null;
                    swapPending = false;
                    return true;
                }
            }
            Context ctx = appContext;
            Toast.makeText(ctx, ctx.getText(photo.gallery.editor.R.string.editor_no_select), Toast.LENGTH_SHORT).show();
            swapPending = false;
            return false;
        }
        return false;
    }

    @Override
    public final List getImageData() {
        ArrayList bitmaps = new ArrayList();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            PooledBitmap data = ((ClipImageTool) it.next()).layerData;
            if (data != null) {
                bitmaps.add(data);
            }
        }
        return bitmaps;
    }

    @Override
    public final List createTasks(List filters, AdRequestConfig options) {
        ArrayList tasks = new ArrayList();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ClipImageTool element = (ClipImageTool) it.next();
            PresetTask task = new PresetTask(RenderStage.Preview, 2);
            task.sourceUri = element.imageUri;
            task.preserveAspect = options.preserveAspect;
            task.setFilters(filters);
            task.lifecycle = element;
            tasks.add(task);
        }
        return tasks;
    }

    @Override
    public final void draw(Canvas c) {
        int save = c.getSaveCount();
        c.drawRect(0.0f, 0.0f, this.getWidth(), this.getHeight(), this.fillPaint);
        for (Overlay element : (ArrayList<Overlay>) this.elements) {
            element.draw(c);
        }
        c.restoreToCount(save);
    }

    @Override
    public final List createApplyTasks(List filters, boolean applyFilters) {
        return null;
    }

    @Override
    public final void setVisibility(int mode) {
        this.mode = mode;
        if (mode != 8) {
            this.selectedElement = null;
        }
    }

    @Override
    public final int getIndex() {
        return this.mode;
    }

    /** Drops the selection and any pending swap (see clearSelection). */
    public final void reset() {
        clearSelection();
    }

    /** Switches the poster to the given layout (see applyTemplate). */
    public final void applyLayout(LayoutDocument doc) {
        applyTemplate(doc);
    }

    /**
     * Selected elements are demoted to 32 and refreshed so their highlight is redrawn. Any pending
     * swap is also cancelled.
     */
    public final void clearSelection() {
        if (this.elements != null) {
            ArrayList<ClipImageTool> overlays = this.elements;
            for (ClipImageTool clipImageTool : overlays) {
                if (clipImageTool.state == 8) {
                    clipImageTool.state = 32;
                    clipImageTool.refresh();
                    this.selectedElement = null;
                }
            }
        }
        this.selectedElement = null;
        this.swapPending = false;
    }

    @Override
    public final void drawLayer(Canvas c) {
        int size = this.elements.size();
        for (int i = 0; i < size; i++) {
            ((Overlay) this.elements.get(i)).drawOverlay(c);
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        if (this.selectedElement != null) {
            this.rotationBase = this.selectedElement.degree;
            this.selectedElement.onTouchEvent(event);
        }
        // A touch on a photo makes this the editor's current layer, unless it is a brush stroke.
        for (ClipImageTool element : (ArrayList<ClipImageTool>) elements) {
            if (element.shape.contains(event.getX(), event.getY()) && !brushDrawing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float x, float y) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (this.elements != null && this.elements.size() <= 1 && this.listener != null) {
            PhotoEditorActivity activity = this.listener.activity;
            if (activity.posterOperateFragment != null) {
                activity.hidePanel(activity.posterOperateFragment);
                if (activity.posterLayer != null) {
                    activity.posterLayer.clearSelection();
                }
                activity.posterOperateFragment = null;
            }
            return;
        }

        if (this.listener != null) {
            if (this.selectedElement != null && this.selectedElement.shape.contains(x, y)) {
                this.listener.beginShapeDrag(event);
            } else {
                this.selectAt(x, y);
                this.listener.beginShapeDrag(event);
                if (this.selectedElement != null) {
                    // Forces the selected state after selectAt in case the press toggled the
                    // element off.
                    this.selectedElement.state = 8;
                }
            }
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (this.selectedElement != null) {
            // Scales both axes by the same pinch factor.
            float scale = detector.getScaleFactor();
            this.selectedElement.scaleBy(scale, scale);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float x, float y) {
        if (this.selectedElement != null) {
            float touchX = event2.getX();
            float touchY = event2.getY();
            if (this.selectedElement.shape.contains(touchX, touchY)) {
                this.selectedElement.changed = true;
                this.selectedElement.translateX += -x;
                this.selectedElement.translateY += -y;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // a second tap within 300 ms counts as a double tap
        if (System.currentTimeMillis() - this.lastTapTime > 300) {
            this.doubleTap = false;
        } else {
            this.doubleTap = true;
        }
        boolean found = selectAt(event.getX(), event.getY());
        // The tap time is stored after selectAt, so the current tap is judged against the previous
        // one.
        this.lastTapTime = System.currentTimeMillis();
        // A tap that selects nothing closes the poster operation panel and clears the selection.
        if (this.selectedElement == null || !found) {
            if (this.listener != null) {
                PhotoEditorActivity activity = this.listener.activity;
                if (activity.posterOperateFragment != null) {
                    activity.hidePanel(activity.posterOperateFragment);
                    if (activity.posterLayer != null) {
                        activity.posterLayer.clearSelection();
                    }
                    activity.posterOperateFragment = null;
                }
            }
        }
        return found;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.selectedElement != null) {
            this.selectedElement.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        if (this.selectedElement != null) {
            this.selectedElement.lastScaleX = 1.0f;
            this.selectedElement.lastScaleY = 1.0f;
        }
    }

    @Override
    public boolean handleDrag(MotionEvent event) {
        return false;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getId() {
        // The selection state setVisibility keeps: 8 while a photo is picked, so the editor view
        // gives this layer the next touch first instead of deselecting it.
        return this.mode;
    }

    @Override
    public final boolean contains(RectF bounds, RectF crop, RectF orig, boolean autoUndoRedo) {
        super.contains(bounds, crop, orig, autoUndoRedo);

        for (ClipImageTool clipImageTool : (ArrayList<ClipImageTool>) elements) {
            Matrix matrix = null;
            if (clipImageTool.scalingPending || !CropView.unitRect.equals(clipImageTool.originBounds)) {
                float scaleX = bounds.width() / clipImageTool.originBounds.width();
                float scaleY = bounds.height() / clipImageTool.originBounds.height();
                matrix = new Matrix();
                matrix.postScale(scaleX, scaleY);
            }
            clipImageTool.originBounds.set(bounds);
            clipImageTool.shape.setFrame(bounds.left, bounds.top, bounds.right, bounds.bottom, matrix);
            clipImageTool.viewBounds = clipImageTool.shape.getBounds();
            if (clipImageTool.drawMatrix != null) {
                clipImageTool.fitMatrix(true);
            }
        }
        return this.handled;
    }

    @Override
    public final boolean onRotate(RotateGesture gesture) {
        if (this.selectedElement != null) {
            // With rotationBase 30, initialAngle 10 and currentAngle 100, the degree is 120.
            // Java's % keeps the sign, so 370 becomes 10 and -30 stays -30.
            float rotation = gesture.currentAngle - gesture.initialAngle + this.rotationBase;
            this.selectedElement.changed = true;
            this.selectedElement.degree = rotation % 360.0f;
            return true;
        }
        return false;
    }

    @Override
    public final boolean applyTransform(float left, float top, float right, float bottom, Matrix matrix, boolean undo) {
        super.applyTransform(left, top, right, bottom, matrix, undo);
        for (ClipImageTool element : (ArrayList<ClipImageTool>) elements) {
            element.getClass();
        }
        // Returns the same handled flag as contains.
        return this.handled;
    }

    /**
     * Maps the mirror mode to a sign for each axis, for example HORIZONTAL gives flipX -1 and
     * flipY 1. It then refits the selected element and notifies listeners. Without a selection it
     * does nothing.
     */
    public final void flipSelected(Mirror mirrorMode) {
        if (this.selectedElement != null) {
            this.selectedElement.mirrorMode = mirrorMode;
            switch (mirrorMode) {
                case NONE:
                    this.selectedElement.flipX = 1.0f;
                    this.selectedElement.flipY = 1.0f;
                    break;
                case HORIZONTAL:
                    this.selectedElement.flipX = -1.0f;
                    this.selectedElement.flipY = 1.0f;
                    break;
                case VERTICAL:
                    this.selectedElement.flipX = 1.0f;
                    this.selectedElement.flipY = -1.0f;
                    break;
                case BOTH:
                    this.selectedElement.flipX = -1.0f;
                    this.selectedElement.flipY = -1.0f;
                    break;
            }
            this.selectedElement.fitMatrix(true);
            this.notifyChanged();
        }
    }
}
