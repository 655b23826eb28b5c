/*
 * Splices several photos into one strip, one ImageLayer2 per URI in templateUris, built by
 * setShape from an EditorLayout whose path shapes must match those URIs one for one. Taps go
 * through onSingleTapUp to selectAt, which gives at most one element state 8 and the rest 32, and
 * remembers the previous pick so swapSelected can exchange the two photos. Scroll, scale and
 * rotate change only the selected element, and only in template mode. contains lays every clip
 * shape out against new bounds, and measureHeight scales layout heights by bounds width over shape
 * width. getTask and createTasks build one PresetTask per element.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.collage.PresetTask;
import app.collage.RenderStage;
import app.collage.TaskBatch;
import app.editor.PhotoEditorListener;
import app.editor.ScaleRadioUpdater;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.transform.ImageLayer2;
import gesture.RotateGesture;
import crop.CropView;
import editor.flip.Mirror;
import photo.gallery.editor.R;
import app.gallery.pipeline.ViewController;
import splicing.EditorLayout;
import splicing.ImageItem2;
import splicing.PathShape;
import splicing.SplicingController;
import config.AdRequestConfig;
import editor.EditableLayer;
import app.editor.LayerStack;

// Layer that splices several images into one picture, one element per source URI,
// and handles selecting, swapping and transforming those elements.
public final class SplicingLayer extends BaseLayer implements EditableLayer {
    public final ArrayList templateUris;    // source image URI for each element

    /**
     * Starts true and only getTask clears it; contains and applyTransform return it to their
     * caller.
     */
    public boolean needsRefresh;

    public final ArrayList<ImageLayer2> elements;        // ImageLayer2 instances (one per image)

    /**
     * Receives onItemSelected on each selection change, and its activity supplies the UI thread
     * and the operate panel; every use is null-checked.
     */
    public PhotoEditorListener touchHandler;

    /**
     * The element that receives gestures, with state 8; null when nothing is selected.
     */
    public ImageLayer2 selected;
    public ImageLayer2 previousSelected;    // Last clicked cell — for drag-swap
    /**
     * Set by onSingleTapUp when two taps come within 300 ms. In selectAt, a hit then resets the
     * element's transform and drops the selection instead of toggling it.
     */
    public boolean doubleTap;
    /**
     * Time in System.currentTimeMillis of the last single tap, taken after selectAt has run.
     */
    public long lastTapTime;
    /**
     * Degree of the selected element captured in onDown; onRotate adds the gesture's angle change
     * to it.
     */
    public float startRotation;
    public boolean unusedFlag;
    /**
     * swapSelected only works while this is true and clears it on both outcomes; clearSelection
     * clears it too.
     */
    public boolean canSwap;
    /**
     * Whether the latest touch lies inside the selected element; onScroll only drags while it is
     * true.
     */
    public boolean canMove;
    /**
     * Scratch output of measureHeight, reset to 0 on every call.
     */
    public float accumulatedHeight;
    /**
     * Copied from the layout's isDirty in setShape. When true, gestures may move, scale and rotate
     * elements, borders are off and refreshAll does nothing.
     */
    public boolean useTemplates;
    public final RectF bounds;              // layer bounds in canvas coordinates
    /**
     * Load counter: setShape resets it to 0 and countLoad increments it.
     */
    public int pendingIndex;
    /**
     * paddingTop of the last image item, in shape units; getScaledLastOffset converts it to canvas
     * units.
     */
    public float lastOffset;
    /**
     * The shape's bottomHeight, recorded together with lastOffset.
     */
    public float lastHeight;
    public boolean canScale;
    /** Set when an image was replaced: its next load lays out every element again. */
    public boolean forceAdjust = false;
    /**
     * Current layout; setShape replaces it only when the id differs. measureHeight and serialize
     * read it without a null check.
     */
    public EditorLayout shape;

    /**
     * Passed as the filter list of every preview task that getTask builds.
     */
    public final ArrayList extraMedia;
    /** Edit steps of the history entry this layer was built for (multi-edit mode). */
    public final ArrayList historyEntries = new ArrayList();
    /**
     * Returned by getId and written by setVisibility.
     */
    public int state;
    /** Set once an element has been selected. */
    public boolean enabled;
    /** Runs the relayout once all template images have loaded; null until a host sets it. */
    public SplicingController controller;
    /** Scratch sum of element heights while a restored element finds its top. */
    public float totalHeight;

    public SplicingLayer(Context context, LayerStack layerStack) {
        super(context, layerStack);
        this.templateUris = new ArrayList();
        this.needsRefresh = true;
        this.elements = new ArrayList();
        this.doubleTap = false;
        this.startRotation = 0.0f;
        this.unusedFlag = false;
        this.canSwap = true;
        this.canMove = true;
        this.accumulatedHeight = 0.0f;
        this.useTemplates = false;
        // A copy, so the later bounds.set in contains never changes the shared CropView.unitRect.
        this.bounds = new RectF(CropView.unitRect);
        this.pendingIndex = 0;
        this.lastOffset = 0.0f;
        this.lastHeight = 0.0f;
        this.canScale = true;
        this.extraMedia = new ArrayList();
        this.state = 0;
        this.enabled = false;
        // Ready: the editor view runs its gesture detectors for this layer (tap picks a photo of the strip).
        this.dirty = true;
    }

    /** Whether an element of the strip is selected. */
    public final boolean getSelectedItem() {
        return this.selected != null;
    }

    /**
     * Returns the top of the element at targetIndex, or with includeTotal a full height. The first
     * element fixes the scale factor bounds.width / shape.width and the scaled top and bottom
     * margins. Each element with index below targetIndex adds its scaleImageHeight plus its scaled
     * paddingTop. Example: bounds 540 and shape 1080 give 0.5; topHeight 40 gives 20; two earlier
     * elements of 300 px with padding 10 add 305 each, so the top is 630. setShape passes the
     * element count, which counts every element.
     */
    public final float measureHeight(int targetIndex, boolean includeTotal) {
        float cellHeight = 0.0f;
        float heightOffset = 0.0f;
        float scaleFactor = 1.0f;
        this.accumulatedHeight = 0.0f;
        Iterator<ImageLayer2> it = this.elements.iterator();
        while (it.hasNext()) {
            ImageLayer2 layer = it.next();
            if (cellHeight == 0.0f) {
                scaleFactor = this.bounds.width() / this.shape.width;
                cellHeight = layer.topHeight * scaleFactor;
                heightOffset = this.shape.bottomHeight * scaleFactor;
            }
            // Elements are compared by their index field, not by list position; setShape sets both
            // to the same i.
            if (layer.index < targetIndex) {
                this.accumulatedHeight += layer.scaleImageHeight;
                this.accumulatedHeight += layer.paddingTop * scaleFactor;
            }
        }
        if (!includeTotal) {
            return this.accumulatedHeight + cellHeight;
        }
        // The total adds the scaled bottom margin and takes off the last element's scaled padding.
        // With no elements, both margins stay 0 and the result is minus getScaledLastOffset().
        return (this.accumulatedHeight + cellHeight + heightOffset) - getScaledLastOffset();
    }

    /**
     * True when some element has state 8, which selectAt and onLongPress give only to the selected
     * element.
     */
    public final boolean hasActiveElement() {
        if (this.elements != null) {
            for (ImageLayer2 layer : this.elements) {
                if (layer.state == 8) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Outside template mode, feeds each element its current imageSource again through loadBitmap,
     * with pendingLoad set first.
     */
    public final void refreshAll() {
        if (!this.useTemplates) {
            for (ImageLayer2 layer : this.elements) {
                PooledBitmap resultBitmap = layer.imageSource;
                layer.pendingLoad = true;
                layer.loadBitmap(resultBitmap);
            }
        }
    }


    /**
     * Counts one more finished element load (ImageLayer2.loadBitmap). Each photo loads on its own
     * pipeline thread, so the loads of several photos count at the same time: one lost count
     * would keep the strip from ever being laid out.
     */
    public final synchronized int countLoad() {
        return ++this.pendingIndex;
    }

    /**
     * Rebuilds the elements for a new layout. The call does nothing further when the new layout
     * has the same id as the current one, apart from resetting the load counter. With no URIs it
     * only stores the layout. A path-shape count that differs from the URI count throws
     * InflateException. z decides whether the UI is told the new strip size.
     */
    public final void setShape(EditorLayout editorLayout, boolean z) {
        float paddingTop;
        // Loads counted under the old layout must not count toward the new one, so the counter
        // restarts even when nothing else changes.
        this.pendingIndex = 0;
        if (this.shape == null || this.shape.id != editorLayout.id) {
            this.shape = editorLayout;
            this.useTemplates = editorLayout.isDirty;
            int size = this.templateUris.size();
            if (size <= 0) {
                return;
            }
            ArrayList<PathShape> splicingShape = editorLayout.pathShapes;
            ArrayList<ImageItem2> splicingRect = editorLayout.images;
            if (splicingShape.size() != size) {
                throw new InflateException("deSerialize SplicingHelper failed:[Shape.size != element.Size]");
            }
            // Builds fresh elements when the layer is not active or the element count differs;
            // otherwise the existing elements are kept and re-set in the branch below.
            if (!this.active || this.elements.size() != splicingShape.size()) {
                this.elements.clear();
                for (int i = 0; i < size; i++) {
                    ImageItem2 imageItem2 = null;
                    PathShape clipPath = splicingShape.get(i);
                    ImageLayer2 imageLayer2 = new ImageLayer2(this, clipPath);
                    imageLayer2.imageUri = (Uri) this.templateUris.get(i);
                    // Borders and per-item padding come from the layout's images only outside
                    // template mode and when that list is non-empty.
                    if (splicingRect == null || this.useTemplates || splicingRect.size() <= 0) {
                        imageLayer2.hasBorder = false;
                    } else {
                        imageItem2 = splicingRect.get(i);
                        imageLayer2.applyBorder(imageItem2);
                        paddingTop = imageItem2.paddingTop;
                        imageLayer2.paddingTop = paddingTop;
                        imageLayer2.topHeight = this.shape.topHeight;
                        imageLayer2.layoutWidth = this.shape.width;
                        // The last image item supplies the bottom padding that getScaledLastOffset
                        // and measureHeight subtract.
                        if (i == splicingRect.size() - 1) {
                            this.lastOffset = paddingTop;
                            this.lastHeight = this.shape.bottomHeight;
                        }
                    }
                    // Every element starts with an identity transform and pendingLoad set, so the
                    // next load lays it out from scratch.
                    imageLayer2.index = i;
                    imageLayer2.scaleX = 1.0f;
                    imageLayer2.scaleY = 1.0f;
                    imageLayer2.degree = 0.0f;
                    imageLayer2.flipX = 1.0f;
                    imageLayer2.flipY = 1.0f;
                    imageLayer2.translateX = 0.0f;
                    imageLayer2.translateY = 0.0f;
                    imageLayer2.transformMode = Mirror.NONE;
                    imageLayer2.pendingLoad = true;
                    imageLayer2.useTemplates = this.useTemplates;
                    this.elements.add(imageLayer2);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    ImageLayer2 imageLayer2 = (ImageLayer2) this.elements.get(i);
                    if (splicingRect != null && !this.useTemplates && splicingRect.size() > 0) {
                        ImageItem2 imageItem2 = splicingRect.get(i);
                        imageLayer2.applyBorder(imageItem2);
                        paddingTop = imageItem2.paddingTop;
                        imageLayer2.paddingTop = paddingTop;
                        imageLayer2.topHeight = this.shape.topHeight;
                        imageLayer2.layoutWidth = this.shape.width;
                        if (i == splicingRect.size() - 1) {
                            this.lastOffset = paddingTop;
                            this.lastHeight = this.shape.bottomHeight;
                        }
                    } else {
                        imageLayer2.hasBorder = false;
                    }
                    imageLayer2.scaleX = 1.0f;
                    imageLayer2.scaleY = 1.0f;
                    imageLayer2.degree = 0.0f;
                    imageLayer2.flipX = 1.0f;
                    imageLayer2.flipY = 1.0f;
                    imageLayer2.translateX = 0.0f;
                    imageLayer2.translateY = 0.0f;
                    imageLayer2.transformMode = Mirror.NONE;
                    imageLayer2.index = i;
                    imageLayer2.useTemplates = this.useTemplates;
                    imageLayer2.pendingLoad = true;
                    // Attach the new clip shape only when it differs from the current one
                    PathShape newShape = splicingShape.get(i);
                    PathShape oldShape = imageLayer2.clipShape;
                    // When the layer is active, the new clip shape is laid out at once against the
                    // element's current origin bounds; otherwise contains lays it out later.
                    if (oldShape == null || oldShape.id != newShape.id) {
                        imageLayer2.clipShape = newShape;
                        newShape.setListener(imageLayer2);
                        BaseLayer host = imageLayer2.splicingLayer;
                        if (host != null && host.active) {
                            RectF originBounds = imageLayer2.originBounds;
                            newShape.layout(originBounds.left, originBounds.top, originBounds.right, originBounds.bottom, null);
                            imageLayer2.clipPath.set(imageLayer2.clipShape.getOutline());
                            if (imageLayer2.bitmap != null) {
                                imageLayer2.layoutImage(true);
                            }
                        }
                    }
                }
            }
            // Posts the strip width and total height (measureHeight over every element) to the UI
            // thread, because this method can run off it.
            if (this.touchHandler != null && !this.useTemplates && z) {
                RectF rectF = this.bounds;
                this.touchHandler.activity.runOnUiThread(new ScaleRadioUpdater(this.touchHandler, rectF.width(), measureHeight(this.templateUris.size(), true), this.elements));
            }
            refreshAll();
        }
    }

    /**
     * Hit-tests from the last element to the first, because draw paints the list in order and
     * later elements end up on top. After the first hit, every remaining element gets state 32. A
     * hit on a new element selects it and keeps the old one as previousSelected. A hit on the
     * selected element deselects it. A double tap resets the element's transform and clears the
     * selection. The return value tells whether any element contained the point.
     */
    public final boolean selectAt(float tapX, float tapY) {
        boolean selectedHit = false;
        for (int i = this.elements.size() - 1; i >= 0; i--) {
            ImageLayer2 layer = (ImageLayer2) this.elements.get(i);
            if (!selectedHit) {
                selectedHit = layer.containsPoint(tapX, tapY);
                if (selectedHit) {
                    // Without a touchHandler a double tap changes nothing, but the hit is still
                    // reported.
                    if (this.doubleTap) {
                        if (this.touchHandler != null) {
                            if (layer.matrix != null) {
                                layer.scaleX = 1.0f;
                                layer.scaleY = 1.0f;
                                layer.degree = 0.0f;
                                layer.flipX = 1.0f;
                                layer.flipY = 1.0f;
                                layer.translateX = 0.0f;
                                layer.translateY = 0.0f;
                                layer.transformMode = Mirror.NONE;
                                layer.layoutImage(true);
                                layer.invalidateHost();
                            }
                            this.touchHandler.onItemSelected(layer, false);
                            if (this.selected != null) {
                                this.selected.state = 32;
                                this.selected = null;
                                break;
                            }
                        }
                        break;
                    } else {
                        if (this.selected != layer) {
                            if (this.previousSelected != this.selected) {
                                this.previousSelected = this.selected;
                            }
                            this.selected = layer;
                            this.selected.state = 8;
                            if (this.touchHandler != null) {
                                this.touchHandler.onItemSelected(layer, true);
                            }
                        } else {
                            if (this.selected != null && this.touchHandler != null) {
                                this.touchHandler.onItemSelected(this.selected, false);
                            }
                            this.selected = null;
                            layer.state = 32;
                        }
                    }
                } else {
                    layer.state = 32;
                }
            } else {
                layer.state = 32;
            }
        }
        // enabled latches: nothing in this class sets it back to false.
        if (this.selected != null) {
            this.enabled = true;
        }
        return selectedHit;
    }

    /**
     * Exchanges URIs and bitmaps between previousSelected and selected, and rebinds each URI's
     * image session to its new element. It then swaps the two URIs in templateUris so list order
     * follows the elements. Example: [A,B,C] with previous at 0 (A) and selected at 2 (C) ends
     * with previous holding C and selected holding A; the loop finds A at 0 and C at 2, and the
     * swap gives [C,B,A]. A missing URI leaves its index at 0.
     */
    public final boolean swapSelected(PhotoEditorActivity editorActivity) {
        if (this.canSwap && this.previousSelected != null && this.selected != null) {
            Uri uri = this.previousSelected.imageUri;
            PooledBitmap loadResult = this.previousSelected.imageSource;
            this.previousSelected.imageUri = this.selected.imageUri;
            this.previousSelected.loadBitmap(this.selected.imageSource);
            this.selected.imageUri = uri;
            this.selected.loadBitmap(loadResult);
            PresetList imageSession = editorActivity.getImageSession(this.selected.imageUri);
            PresetList imageSession2 = editorActivity.getImageSession(this.previousSelected.imageUri);
            imageSession.setRenderer(this.selected);
            imageSession2.setRenderer(this.previousSelected);
            int selectedIdx = 0;
            int prevIdx = 0;
            for (int i = 0; i < this.templateUris.size(); i++) {
                if (this.selected.imageUri.equals(this.templateUris.get(i))) {
                    selectedIdx = i;
                }
                if (this.previousSelected.imageUri.equals(this.templateUris.get(i))) {
                    prevIdx = i;
                }
            }
            Collections.swap(this.templateUris, selectedIdx, prevIdx);
            // Returns the previous element to the editor border color, then ends swap mode until
            // canSwap is set again.
            int resourceId = editorActivity.getResources().getColor(R.color.editor_color_bolder);
            this.previousSelected.borderColor = resourceId;
            this.previousSelected.invalidateHost();
            this.previousSelected = null;
            this.canSwap = false;
            refreshAll();
            return true;
        }
        this.canSwap = false;
        return false;
    }

    // Collects the loaded results of all elements that have one.
    @Override
    public final List getImageData() {
        ArrayList bitmaps = new ArrayList();
        for (ImageLayer2 layer : this.elements) {
            if (layer.imageSource != null) {
                bitmaps.add(layer.imageSource);
            }
        }
        return bitmaps;
    }

    @Override
    public final List createApplyTasks(List list, boolean z) {
        return null;
    }

    /**
     * Clears needsRefresh, so contains and applyTransform stop asking for a preview. Builds one
     * preview PresetTask per element with extraMedia as filters; the element is the task's
     * lifecycle and is marked pendingLoad.
     */
    @Override
    public final ViewController getTask() {
        this.needsRefresh = false;
        TaskBatch taskBatch = new TaskBatch(RenderStage.Preview);
        for (ImageLayer2 imageLayer2 : this.elements) {
            PresetTask presetTask = new PresetTask(RenderStage.Preview, 1);
            presetTask.sourceUri = imageLayer2.imageUri;
            imageLayer2.pendingLoad = true;
            presetTask.lifecycle = imageLayer2;
            presetTask.setFilters(this.extraMedia);
            taskBatch.add(presetTask);
        }
        return taskBatch;
    }

    @Override
    public final List createTasks(List presetItemList, AdRequestConfig adRequestConfig) {
        ArrayList pipelineTasks = new ArrayList();
        for (ImageLayer2 imageLayer2 : this.elements) {
            PresetTask presetTask = new PresetTask(RenderStage.Preview, 2);
            presetTask.sourceUri = imageLayer2.imageUri;
            presetTask.setFilters(presetItemList);
            presetTask.preserveAspect = adRequestConfig.keepAspect;
            presetTask.lifecycle = imageLayer2;
            pipelineTasks.add(presetTask);
        }
        return pipelineTasks;
    }

    @Override
    public final void draw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        Iterator<ImageLayer2> it = this.elements.iterator();
        while (it.hasNext()) {
            it.next().draw(canvas);
        }
        Iterator<ImageLayer2> it2 = this.elements.iterator();
        while (it2.hasNext()) {
            it2.next().drawOverlay(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER");
        writer.value("SplicingLayer");
        writer.name("Width");
        writer.value(this.shape.width);
        writer.name("Height");
        writer.value(this.shape.height);
        writer.name("isUseTemplates");
        writer.value(this.useTemplates);
        this.shape.serialize(writer);
        writer.name("SplicingElement");
        writer.beginArray();
        for (ImageLayer2 imageLayer2 : this.elements) {
            imageLayer2.serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }


    @Override
    public final boolean handleDrag(MotionEvent motionEvent) {
        return false;
    }

    // Deselects the selected element and ends swap mode.
    public final void clearSelection() {
        if (this.elements != null) {
            for (ImageLayer2 layer : this.elements) {
                if (layer.state == 8) {
                    layer.state = 32;
                    layer.invalidateHost();
                    this.selected = null;
                }
            }
        }
        // Cleared even when no element had state 8.
        this.selected = null;
        this.canSwap = false;
    }

    /**
     * In template mode, a press outside the selected element blocks dragging. The press also
     * records the rotation base for onRotate and forwards the event to the element.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        if (this.selected != null) {
            if (this.selected.useTemplates) {
                this.canMove = this.selected.containsPoint(motionEvent.getX(), motionEvent.getY());
            }
            this.startRotation = this.selected.degree;
            this.selected.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * With at most one element and a touchHandler, a long press only closes the operate panel,
     * re-enables scrolling and clears the selection. Otherwise a press inside the selected element
     * starts shape drawing directly. A press elsewhere first selects through selectAt, then starts
     * shape drawing and forces the state to 8.
     */
    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (this.elements != null && this.elements.size() <= 1) {
            if (this.touchHandler != null) {
                PhotoEditorActivity activity = this.touchHandler.activity;
                if (activity.splicingOperateFragment != null) {
                    activity.scrollView.setCanScroll(true);
                    activity.hidePanel(activity.splicingOperateFragment);
                    SplicingLayer splicingLayer = activity.splicingLayer;
                    if (splicingLayer != null) {
                        splicingLayer.clearSelection();
                    }
                    activity.splicingOperateFragment = null;
                }
                return;
            }
        }
        if (this.touchHandler != null) {
            this.canMove = true;
            if (this.selected != null && this.selected.containsPoint(x, y)) {
                this.touchHandler.startShapeDraw(motionEvent);
            } else {
                selectAt(x, y);
                this.touchHandler.startShapeDraw(motionEvent);
                if (this.selected != null) {
                    this.selected.state = 8;
                }
            }
        }
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
        if (this.selected != null) {
            this.selected.lastScaleX = 1.0f;
            this.selected.lastScaleY = 1.0f;
        }
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }


    // A tap that selects nothing closes the activity's open panel.
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        if (System.currentTimeMillis() - this.lastTapTime > 300) {
            this.doubleTap = false;
        } else {
            this.doubleTap = true;
        }
        boolean didSelect = selectAt(motionEvent.getX(), motionEvent.getY());
        this.lastTapTime = System.currentTimeMillis();
        // A tap that selects nothing or misses every element closes the operate panel and restores
        // scrolling.
        if (this.selected == null || !didSelect) {
            if (this.touchHandler != null) {
                PhotoEditorActivity activity = this.touchHandler.activity;
                if (activity.splicingOperateFragment != null) {
                    activity.scrollView.setCanScroll(true);
                    activity.hidePanel(activity.splicingOperateFragment);
                    SplicingLayer splicingLayer = activity.splicingLayer;
                    if (splicingLayer != null) {
                        splicingLayer.clearSelection();
                    }
                    activity.splicingOperateFragment = null;
                }
            }
        }
        if (this.selected != null) {
            this.canMove = true;
        }
        return didSelect;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.selected != null) {
            this.selected.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        if (this.selected != null) {
            this.canMove = this.selected.containsPoint(motionEvent2.getX(), motionEvent2.getY());
            if (this.canMove && this.useTemplates) {
                this.selected.changed = true;
                this.selected.translateX += -distanceX;
                this.selected.translateY += -distanceY;
            }
            return true;
        }
        return false;
    }


    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (this.selected == null || !this.useTemplates) {
            return false;
        }
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        this.selected.applyScale(scaleFactor, scaleFactor);
        return true;
    }

    @Override
    public final boolean onRotate(RotateGesture rotateGestureDetector) {
        if (this.selected == null || !this.useTemplates) {
            return false;
        }
        float degree = (rotateGestureDetector.currentAngle - rotateGestureDetector.initialAngle) + this.startRotation;
        this.selected.changed = true;
        this.selected.degree = degree % 360.0f;
        return true;
    }

    @Override
    public final boolean contains(RectF rectF, RectF rectF2, RectF rectF3, boolean z) {
        super.contains(rectF, rectF2, rectF3, z);
        Iterator it = this.elements.iterator();
        while (it.hasNext()) {
            ImageLayer2 layer = (ImageLayer2) it.next();
            RectF originBounds = layer.originBounds;
            Matrix matrix = !layer.restoring && CropView.unitRect.equals(originBounds) ? null : new Matrix();
            if (matrix != null) {
                matrix.postScale(rectF.width() / originBounds.width(), rectF.height() / originBounds.height());
            }
            originBounds.set(rectF);
            layer.clipShape.layout(rectF.left, rectF.top, rectF.right, rectF.bottom, matrix);
            layer.clipPath.set(layer.clipShape.getOutline());
            if (layer.bitmap != null) {
                layer.layoutImage(true);
            }
            // A restoring element keeps its viewBoundsWidth.
            if (!layer.restoring) {
                layer.viewBoundsWidth = rectF.width();
            }
        }
        this.bounds.set(rectF);
        // Asks for a preview only until getTask has cleared the flag.
        return this.needsRefresh;
    }

    @Override
    public final boolean applyTransform(float currentScaleX, float currentScaleY, float layerW, float layerH, Matrix layerMatrix, boolean isInit) {
        super.applyTransform(currentScaleX, currentScaleY, layerW, layerH, layerMatrix, isInit);
        return this.needsRefresh;
    }

    @Override
    public final int getId() {
        return this.state;
    }

    // State 8 keeps the current selection; any other state drops it.
    @Override
    public final void setVisibility(int i) {
        this.state = i;
        if (i != 8) {
            this.selected = null;
        }
    }

    /**
     * Converts lastOffset from layout units to canvas units. Example: bounds 540, shape 1080,
     * lastOffset 24 gives 12. Without a layout the raw value is returned.
     */
    public final float getScaledLastOffset() {
        if (this.bounds == null || this.shape == null) {
            return this.lastOffset;
        }
        return (this.bounds.width() / this.shape.width) * this.lastOffset;
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    /**
     * Maps the Mirror value to a sign for each axis; −1 mirrors that axis. The selected element is
     * then laid out again and the layer redrawn. With no selection nothing happens.
     */
    public final void setFlip(Mirror transformState) {
        if (this.selected != null) {
            this.selected.transformMode = transformState;
            switch (transformState) {
                case NONE:
                    this.selected.flipX = 1.0f;
                    this.selected.flipY = 1.0f;
                    break;
                case HORIZONTAL:
                    this.selected.flipX = -1.0f;
                    this.selected.flipY = 1.0f;
                    break;
                case VERTICAL:
                    this.selected.flipX = 1.0f;
                    this.selected.flipY = -1.0f;
                    break;
                case BOTH:
                    this.selected.flipX = -1.0f;
                    this.selected.flipY = -1.0f;
                    break;
            }
            this.selected.layoutImage(true);
            invalidateLayer();
        }
    }
}
