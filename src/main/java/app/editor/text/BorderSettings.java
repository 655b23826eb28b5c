package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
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
import java.util.List;

import app.collage.PresetTask;
import app.collage.RenderStage;
import app.collage.TaskBatch;
import app.crop.ElementStore;
import app.crop.QuadrangleShape;
import app.crop.Shape;
import app.crop.ShapeType;
import app.editor.EditorCallbacks;
import app.editor.LayerStack;
import app.editor.PhotoEditorBridge;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.transform.ImageLayer;
import app.gallery.pipeline.ViewController;
import app.shape.TouchPair;
import config.AdRequestConfig;
import editor.flip.Mirror;
import editor.EditableLayer;
import gesture.RotateGesture;

/**
 * The collage layer: one ImageLayer cell per source image, laid out by the cells of an
 * ElementStore inside the layer bounds. The outer border shrinks every cell from the frame, the
 * inner border moves the shared edges apart and the fillet rounds the cell corners. A cell is
 * picked by a tap; the operate panel then acts on it, and a drag or the swap button exchanges its
 * image with another cell.
 */
public final class BorderSettings extends BaseLayer implements EditableLayer {
    public ElementStore elementStore;
    /** The cells, in the order of the store's shapes and of uris. */
    public final ArrayList<ImageLayer> layers = new ArrayList<>();
    /** The source image of each cell. */
    public final ArrayList<Uri> uris = new ArrayList<>();
    /** Edit steps of the history entry this layer was built for (multi-edit mode). */
    public final ArrayList historyEntries = new ArrayList();

    /** The picked cell; the operate panel and a replaced image act on it. */
    public ImageLayer currentLayer;
    /** The other cell of a swap: the one picked before, or the one a drag ends over. */
    public ImageLayer swapTarget;
    public boolean swapPending = false;

    /** While replaying the steps of a replaced image, loadedCount counts loads up to expectedCount. */
    public boolean replaying = false;
    public int loadedCount = 0;
    public int expectedCount = 0;

    public EditorCallbacks callbacks;
    public PhotoEditorBridge listener;
    /** The layer state from setVisibility; cells draw their borders and drag icons only in 8. */
    public int editMode = 0;
    public boolean touchEnabled = true;
    public boolean selectable = true;
    public boolean bordered = false;
    public boolean enabled = true;

    public float layerWidth;
    public float layerHeight;
    public int outerBorderWidth;
    public int innerBorderWidth;
    public int filletWidth;
    /** The widths are pixels of the canvas; a layer read back for the save scales them to its picture's size. */
    public float borderScale = 1.0f;

    public long lastTapTime;
    public boolean doubleTap = false;
    public float rotationBase = 0.0f;

    public BorderSettings(Context context, LayerStack layerStack) {
        super(context, layerStack);
        if (context instanceof PhotoEditorActivity) {
            this.callbacks = ((PhotoEditorActivity) context).editorCallbacks;
        }
        // Ready: the editor view runs its gesture detectors for this layer (tap picks a cell, pinch/rotate it).
        this.dirty = true;
    }

    /** The layout the cells take their shapes from; the cells themselves are added by the caller. */
    public final void applyElementStore(ElementStore store) {
        this.elementStore = store;
    }

    /** Mirrors the picked cell's image and refits it. */
    public final void setMirror(Mirror mirror) {
        ImageLayer layer = this.currentLayer;
        if (layer == null) {
            return;
        }
        layer.mode = mirror;
        switch (mirror) {
            case HORIZONTAL:
                layer.flipX = -1.0f;
                layer.flipY = 1.0f;
                break;
            case VERTICAL:
                layer.flipX = 1.0f;
                layer.flipY = -1.0f;
                break;
            case BOTH:
                layer.flipX = -1.0f;
                layer.flipY = -1.0f;
                break;
            default:
                layer.flipX = 1.0f;
                layer.flipY = 1.0f;
                break;
        }
        layer.changed = true;
        layer.computeFit();
        layer.invalidateEditor();
    }

    /** Quadrangle layouts have inner edges; path layouts only have the outer frame. */
    public final ShapeType getShapeType() {
        ElementStore store = this.elementStore;
        return store != null ? store.type : null;
    }

    /**
     * Moves the cells onto the shapes of another layout with the same number of cells. The same
     * layout id again does nothing unless force is set. The borders are applied again to the new
     * shapes.
     */
    public final void applyLayout(ElementStore store, boolean force) {
        if (!force && this.elementStore != null && this.elementStore.id == store.id) {
            return;
        }
        ArrayList shapes = store.shapes;
        if (shapes.size() != this.layers.size()) {
            throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
        }
        this.elementStore = store;
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = (Shape) shapes.get(i);
            shape.reset();
            ImageLayer layer = this.layers.get(i);
            layer.setContent(shape, store.type != ShapeType.PATH);
        }
        if (this.laidOut) {
            layoutCells(this.bounds, null);
        }
        requestRedraw();
    }

    public final void applyLayout(ElementStore store) {
        applyLayout(store, false);
    }

    public final void setOuterBorderWidth(int width) {
        this.outerBorderWidth = width;
        for (ImageLayer layer : this.layers) {
            layer.notifyEnd(width);
        }
        requestRedraw();
    }

    public final void setInnerBorderWidth(int width) {
        this.innerBorderWidth = width;
        for (ImageLayer layer : this.layers) {
            layer.notifyStart(width);
        }
        requestRedraw();
    }

    public final void setFilletBorderWidth(int width) {
        this.filletWidth = width;
        for (ImageLayer layer : this.layers) {
            layer.setFillet(width);
        }
        requestRedraw();
    }

    /** Applies the three border widths again, e.g. after the adapter set them all at once. */
    public final void applyBorders() {
        setOuterBorderWidth(this.outerBorderWidth);
        setInnerBorderWidth(this.innerBorderWidth);
        setFilletBorderWidth(this.filletWidth);
    }

    /**
     * After an edge was dragged, every quadrangle cell rebuilds its corners from the moved edges
     * and its cell refits the image. Returns whether the canvas must be redrawn.
     */
    public final boolean updateLayout(boolean horizontal) {
        boolean changed = false;
        for (ImageLayer layer : this.layers) {
            Shape shape = layer.content;
            if (shape instanceof QuadrangleShape) {
                ((QuadrangleShape) shape).refresh();
                changed = true;
            }
        }
        return changed;
    }

    /** True when any cell is picked (state 8). */
    public final boolean hasActiveElement() {
        for (ImageLayer layer : this.layers) {
            if (layer.state == 8) {
                return true;
            }
        }
        return false;
    }

    /** Unpicks every cell and cancels a pending swap. */
    public final void clearSelection() {
        for (ImageLayer layer : this.layers) {
            if (layer.state == 8) {
                layer.state = 32;
                layer.invalidateEditor();
                this.currentLayer = null;
            }
        }
        this.swapPending = false;
    }

    /** Whether every cell's image already has its step list in the service cache. */
    public final boolean isCacheReady(cache.ResourceCache cache) {
        if (cache == null || this.layers.isEmpty()) {
            return false;
        }
        for (ImageLayer layer : this.layers) {
            if (layer.uri == null || layer.frame == null || !cache.presetLists.containsKey(layer.uri)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exchanges the images of the picked cell and the swap target. It acts only while a swap is
     * pending, and the flag is cleared either way. Without both cells it shows a hint and returns
     * false.
     */
    public final boolean swapSelected(PhotoEditorActivity activity) {
        if (!this.swapPending) {
            return false;
        }
        this.swapPending = false;
        ImageLayer target = this.swapTarget;
        ImageLayer selected = this.currentLayer;
        if (target == null || selected == null || target == selected) {
            Toast.makeText(this.context, this.context.getText(photo.gallery.editor.R.string.editor_no_select), Toast.LENGTH_SHORT).show();
            return false;
        }
        Uri tempUri = target.uri;
        PooledBitmap tempFrame = target.frame;
        target.uri = selected.uri;
        selected.uri = tempUri;
        // Both cells refit, because each now holds an image of another aspect ratio.
        target.firstLoad = true;
        selected.firstLoad = true;
        if (selected.frame != null) {
            target.loadSource(selected.frame);
        }
        if (tempFrame != null) {
            selected.loadSource(tempFrame);
        }
        // Each image's step list now renders into the cell that holds it.
        PresetList targetSession = activity.getImageSession(target.uri);
        PresetList selectedSession = activity.getImageSession(selected.uri);
        if (targetSession != null) {
            targetSession.setRenderer(target);
        }
        if (selectedSession != null) {
            selectedSession.setRenderer(selected);
        }
        int first = this.uris.indexOf(target.uri);
        int second = this.uris.indexOf(selected.uri);
        if (first >= 0 && second >= 0) {
            Collections.swap(this.uris, first, second);
        }
        target.setSwapColor(false);
        this.swapTarget = null;
        requestRedraw();
        return true;
    }

    /**
     * Picks the cell under the point, from the top one down. Picking the picked cell again unpicks
     * it; a double tap refits the cell's image. Returns whether a cell was hit.
     */
    public final boolean selectAt(float x, float y) {
        boolean found = false;
        for (int i = this.layers.size() - 1; i >= 0; i--) {
            ImageLayer layer = this.layers.get(i);
            if (found || !layer.hitTest(x, y)) {
                layer.state = 32;
                continue;
            }
            found = true;
            if (this.doubleTap && layer.bitmap != null) {
                layer.translateX = 0.0f;
                layer.translateY = 0.0f;
                layer.degree = 0.0f;
                layer.scaleX = 1.0f;
                layer.scaleY = 1.0f;
                layer.flipX = 1.0f;
                layer.flipY = 1.0f;
                layer.computeFit();
                layer.invalidateEditor();
            }
            ImageLayer current = this.currentLayer;
            if (current != layer) {
                if (this.swapTarget != current) {
                    this.swapTarget = current;
                }
                this.currentLayer = layer;
                layer.state = 8;
            } else {
                this.currentLayer = null;
                layer.state = 32;
            }
            // The editor opens the picked cell's operate panel, or closes it when the pick is undone.
            if (this.callbacks != null) {
                this.callbacks.onImageSelected(layer, this.currentLayer == layer);
            }
        }
        requestRedraw();
        return found;
    }

    /**
     * Places every cell's shape in the frame. A cell already laid out is scaled from its old frame
     * to the new one; the borders are applied to the fresh geometry.
     */
    public final void layoutCells(RectF frame, Matrix ignored) {
        float outer = this.outerBorderWidth * this.borderScale;
        float inner = this.innerBorderWidth * this.borderScale;
        for (ImageLayer layer : this.layers) {
            Matrix matrix = null;
            if (layer.originBounds.width() > 0.0f && layer.originBounds.height() > 0.0f) {
                matrix = new Matrix();
                matrix.postScale(frame.width() / layer.originBounds.width(), frame.height() / layer.originBounds.height());
            }
            layer.originBounds.set(frame);
            if (layer.content instanceof QuadrangleShape) {
                // Corners laid out before (on the canvas, or read back for the save) carry the borders already:
                // their margins say so, so that the borders are not applied twice.
                ((QuadrangleShape) layer.content).leftMargin = outer;
                ((QuadrangleShape) layer.content).topMargin = inner;
            }
            layer.content.setFrame(frame.left, frame.top, frame.right, frame.bottom, matrix);
            layer.content.setLeftMargin(outer);
            layer.content.setTopMargin(inner);
            layer.setFillet(Math.round(this.filletWidth * this.borderScale));
            layer.onChanged();
        }
        this.laidOut = true;
    }

    @Override
    public final boolean contains(RectF bounds, RectF crop, RectF orig, boolean strict) {
        if (!this.laidOut && this.layerWidth > 0.0f) {
            // Read back for the save, the layer still has the canvas's size (LayerWidth): its borders scale to the picture's.
            this.borderScale = bounds.width() / this.layerWidth;
        }
        super.contains(bounds, crop, orig, strict);
        this.layerWidth = bounds.width();
        this.layerHeight = bounds.height();
        layoutCells(bounds, null);
        // Cells still without a frame need their preview loads (getTask), as on the first layout.
        for (ImageLayer layer : this.layers) {
            if (layer.frame == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean applyTransform(float left, float top, float right, float bottom, Matrix matrix, boolean notify) {
        super.applyTransform(left, top, right, bottom, matrix, notify);
        this.layerWidth = right - left;
        this.layerHeight = bottom - top;
        layoutCells(this.bounds, matrix);
        return false;
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER").value("COLLAGE");
        writer.name("PARAMS");
        writer.beginObject();
        writer.name("LayerWidth").value(this.layerWidth);
        writer.name("LayerHeight").value(this.layerHeight);
        writer.name("InnerBorderWidth").value(this.innerBorderWidth);
        writer.name("OuterBorderWidth").value(this.outerBorderWidth);
        writer.name("FilletWidth").value(this.filletWidth);
        writer.endObject();
        if (this.elementStore != null) {
            this.elementStore.serialize(writer);
        }
        writer.name("ShapeElement");
        writer.beginArray();
        for (ImageLayer layer : this.layers) {
            layer.serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }

    @Override
    public final ViewController getTask() {
        // One preview load per cell; each refits its image when the bitmap arrives.
        TaskBatch batch = new TaskBatch(RenderStage.Preview);
        for (ImageLayer layer : this.layers) {
            PresetTask task = new PresetTask(RenderStage.Preview, 1);
            task.sourceUri = layer.uri;
            task.lifecycle = layer;
            layer.firstLoad = true;
            batch.add(task);
        }
        return batch;
    }

    @Override
    public final List getImageData() {
        ArrayList frames = new ArrayList();
        for (ImageLayer layer : this.layers) {
            if (layer.frame != null) {
                frames.add(layer.frame);
            }
        }
        return frames;
    }

    @Override
    public final List createTasks(List filters, AdRequestConfig config) {
        ArrayList tasks = new ArrayList();
        for (ImageLayer layer : this.layers) {
            PresetTask task = new PresetTask(RenderStage.Preview, 2);
            task.sourceUri = layer.uri;
            task.preserveAspect = config.preserveAspect;
            task.setFilters(filters);
            task.lifecycle = layer;
            tasks.add(task);
        }
        return tasks;
    }

    @Override
    public final List createApplyTasks(List filters, boolean useOriginal) {
        return null;
    }

    @Override
    public final void draw(Canvas canvas) {
        int save = canvas.getSaveCount();
        // The borders leave the background layer below showing (the Background tool's colour or photo).
        for (ImageLayer layer : this.layers) {
            layer.draw(canvas);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public final void drawLayer(Canvas canvas) {
        for (ImageLayer layer : this.layers) {
            layer.drawOverlay(canvas);
            layer.prepareDraw(canvas);
        }
    }

    @Override
    public final void setVisibility(int mode) {
        this.editMode = mode;
        if (mode != 8) {
            ImageLayer dropped = this.currentLayer;
            this.currentLayer = null;
            // A tap that takes no cell drops the pick: the editor closes its panel, as a second tap on the picked cell does.
            if (dropped != null && this.callbacks != null) {
                this.callbacks.onImageSelected(dropped, false);
            }
        }
    }

    @Override
    public final int getIndex() {
        return this.editMode;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final int getId() {
        // The selection state setVisibility keeps: 8 while a cell is picked, so the editor view
        // gives this layer the next touch first instead of deselecting it.
        return this.editMode;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        if (this.currentLayer != null) {
            this.rotationBase = this.currentLayer.degree;
            // The picked cell's edge handles are centred on its edges, so with an Inner gap half of each lies outside
            // every cell; a touch there starts the edge drag too.
            for (Object icon : this.currentLayer.icons) {
                if (((Drawable) ((TouchPair) icon).second).getBounds().contains((int) event.getX(), (int) event.getY()) && !brushDrawing()) {
                    return true;
                }
            }
        }
        // A touch on a cell makes this the editor's current layer, unless it is a brush stroke.
        for (ImageLayer layer : this.layers) {
            if (layer.hitTest(event.getX(), event.getY()) && !brushDrawing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        if (this.listener == null || this.layers.size() <= 1) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        // A long press picks what lies under the finger, then starts the drag copy.
        if (this.currentLayer == null || !this.currentLayer.hitTest(x, y)) {
            selectAt(x, y);
        }
        this.callbacks.startShapeDrag(event);
        if (this.currentLayer != null) {
            this.currentLayer.state = 8;
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // The drag goes to the picked cell, which pans its image (or moves the edge it was grabbed by).
        return this.currentLayer != null && this.currentLayer.onTouchEvent(event2);
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // A second tap within 300 ms counts as a double tap.
        this.doubleTap = System.currentTimeMillis() - this.lastTapTime <= 300;
        boolean found = selectAt(event.getX(), event.getY());
        this.lastTapTime = System.currentTimeMillis();
        if (this.swapPending && this.currentLayer != null && this.context instanceof PhotoEditorActivity) {
            swapSelected((PhotoEditorActivity) this.context);
        }
        return found;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The picked cell pans, zooms and drags its edges itself.
        if (this.touchEnabled && this.currentLayer != null) {
            return this.currentLayer.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        // The finger's lift ends the picked cell's pan or edge drag.
        if (this.currentLayer != null) {
            this.currentLayer.onTouchEvent(event);
        }
    }

    @Override
    public final boolean handleDrag(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onRotate(RotateGesture gesture) {
        ImageLayer layer = this.currentLayer;
        if (layer != null) {
            layer.changed = true;
            layer.degree = (gesture.currentAngle - gesture.initialAngle + this.rotationBase) % 360.0f;
            layer.invalidateEditor();
            return true;
        }
        return false;
    }
}
