/*
 * Manages a set of sticker image layers for the free-layout editing mode, each paired by position
 * with an element of a bound layout. bindSplicingLayer gives each sticker its layout element and
 * sizes its bounds from its bitmap, getTask and createTasks turn every sticker into a preview
 * render task, and getImageData gathers their pooled bitmaps. A single tap moves the tapped
 * sticker to the end of the sticker list, rebuilds the list of image URIs to match, and shows or
 * hides the operating panel on the host activity. The initialized and active flags let contains or
 * applyTransform report, once, that stickers are still waiting to be laid out, and serialize
 * writes the layout and every sticker as one JSON object.
 */
package app.editor.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.View;

import app.collage.CropView;
import app.collage.PresetTask;
import app.collage.RenderStage;
import app.collage.TaskBatch;
import config.AdRequestConfig;
import options.EditMode;
import editor.EditableLayer;
import app.editor.transform.AbstractStickerItem;
import app.editor.transform.MirrorImageLayer;
import app.editor.transform.Overlay;
import app.editor.util.EditorUtils;
import app.gallery.pipeline.ViewController;
import app.layout.model.LayoutElement;
import app.layout.model.Layout2;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CategoryFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperatingFragment;

import editor.flip.Mirror;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.gallery.editor.R;

public final class FreeEffectSplicingLayer extends LayerContainer implements EditableLayer {

    /**
     * Image URIs in the same order as stickers; onSingleTapUp clears and refills it after
     * reordering, and imageUris refers to this same list object.
     */
    public final ArrayList stickerNames = new ArrayList();
    /** Edit steps of the history entry this layer was built for (multi-edit mode). */
    public final ArrayList historyEntries = new ArrayList();
    /**
     * Set by the first call to either contains or applyTransform; after that, both methods always
     * return false.
     */
    public boolean initialized = false;
    /**
     * Cleared by getTask, so if a task has been requested before the first contains or
     * applyTransform call, those calls return false.
     */
    public boolean active = true;
    /**
     * Elements are cast to MirrorImageLayer everywhere they are read; the sticker at index i is
     * paired with layout line i in bindSplicingLayer.
     */
    public final ArrayList stickers = new ArrayList();
    /**
     * Passed unchanged as the filter list to every preview task that getTask builds.
     */
    public final ArrayList overlays = new ArrayList();
    /** The same lists under the names the template observer uses. */
    public final ArrayList imageUris = stickerNames;
    public final ArrayList items = stickers;
    /** Whether icon elements of the layout are shown as well. */
    public boolean iconEnabled;
    /**
     * serialize writes this layout without checking for null, so a layout must be bound before the
     * layer is serialized.
     */
    public Layout2 splicingLayer;

    public FreeEffectSplicingLayer(Context context,CropView cropView) {
        super(context,cropView);
        this.pendingScroll = true;
    }

    @Override
    public final int getIndex() {
        return R.string.fenvaro_stickers;
    }


    @Override
    public final ViewController getTask() {
        // Builds one preview PresetTask of kind 1 per sticker. Each task takes the sticker's URI
        // and the shared overlays, and uses the sticker as its lifecycle, and each sticker is
        // flagged needsRender. With three stickers, the batch holds three tasks.
        active = false;
        TaskBatch batch = new TaskBatch(RenderStage.Preview);
        for (MirrorImageLayer sticker : (ArrayList<MirrorImageLayer>) stickers) {
            PresetTask task = new PresetTask(RenderStage.Preview, 1);
            task.sourceUri = sticker.imageUri;
            sticker.needsRender = true;
            task.setFilters(overlays);
            task.lifecycle = sticker;
            batch.add(task);
        }
        return batch;
    }

    /** Adds a free-layout cell as a child of this layer. */
    public final void attachItem(MirrorImageLayer item) {
        addChild(item);
    }

    /**
     * Every child whose state is 8 is set to 32 and refreshed, and other children are left alone.
     * A null child list makes this a no-op, and each child must be a MirrorImageLayer because of
     * the cast.
     */
    public final void cancelEditing() {
        ArrayList list = this.children;
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                AbstractStickerItem item = (MirrorImageLayer) iterator.next();
                if (item.state == 8) {
                    item.setState(32);
                    item.refresh();
                }
            }
        }
    }

    /**
     * Returns true as soon as any child is in state 8, the same state that cancelEditing clears.
     */
    public final boolean isEditing() {
        if (this.children != null) {
            Iterator iterator = this.children.iterator();

            while(iterator.hasNext()) {
                if (((Overlay)iterator.next()).getState() == 8) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sticker i takes layout line i, so the layout needs at least as many lines as there are
     * stickers, or get throws IndexOutOfBoundsException. A null layout or an empty sticker list
     * only stores the reference.
     */
    public final void bindSplicingLayer(Layout2 splicingLayer) {
        this.splicingLayer = splicingLayer;
        if (splicingLayer != null && this.stickers != null && this.stickers.size() > 0) {
            ArrayList items = splicingLayer.lines;

            for(int i = 0; i < this.stickers.size(); ++i) {
                LayoutElement item = (LayoutElement) items.get(i);
                item.index = i;
                MirrorImageLayer sticker = (MirrorImageLayer) this.stickers.get(i);
                sticker.item = item;
                sticker.mirrorMode = Mirror.NONE;
                // A sticker without a bitmap still gets its element and index, but no bounds or
                // matrix.
                if (sticker.bitmap != null) {
                    // The sticker is scaled about its bitmap's centre. For example, fitScale 0.5
                    // and item.scale 1 give 0.5, so a 400x300 bitmap maps to bounds
                    // (100,75,300,225), while item.scale 2 gives 1.0 and bounds (0,0,400,300).
                    float scale = sticker.fitScale * item.scale;
                    RectF parseRectF = new RectF(0.0F, 0.0F, (float)sticker.bitmap.getWidth(), (float)sticker.bitmap.getHeight());
                    // A sticker that was not parsed has its translation, rotation, scale, display
                    // rect and transform reset to identity, while a parsed sticker keeps its
                    // stored transform.
                    if (!sticker.parsed) {
                        sticker.translateX = 0.0F;
                        sticker.translateY = 0.0F;
                        sticker.degree = 0.0F;
                        sticker.displayRect.set(0.0F, 0.0F, 0.0F, 0.0F);
                        sticker.transformMatrix.reset();
                        sticker.scaleX = 1.0F;
                        sticker.scaleY = 1.0F;
                    }

                    Matrix matrix = new Matrix();
                    sticker.bounds = new RectF();
                    matrix.postScale(scale, scale, parseRectF.centerX(), parseRectF.centerY());
                    matrix.mapRect(sticker.bounds, parseRectF);
                    sticker.matrix.set(matrix);
                    // Hands the layout element to the sticker as its pending transform before
                    // ensureTransform and refresh run.
                    sticker.pendingTransform = sticker.item;
                    sticker.ensureTransform();
                    sticker.refresh();
                }
            }

        }
    }

    @Override
    public final List getImageData() {
        ArrayList masks = new ArrayList();

        for (MirrorImageLayer sticker : (ArrayList<MirrorImageLayer>) stickers) {
            if (sticker.pooledBitmap != null) {
                masks.add(sticker.pooledBitmap);
            }
        }

        return masks;
    }

    @Override
    public final List createTasks(List filters, AdRequestConfig adRequestConfig) {
        ArrayList items = new ArrayList();

        for (MirrorImageLayer sticker : (ArrayList<MirrorImageLayer>) stickers) {
            PresetTask task = new PresetTask(RenderStage.Preview, 2);
            task.sourceUri = sticker.imageUri;
            task.preserveAspect = adRequestConfig.preserveAspect;
            task.setFilters(filters);
            task.lifecycle = sticker;
            items.add(task);
        }

        return items;
    }

    @Override
    public final List createApplyTasks(List list, boolean b) {
        return null;
    }

    @Override
    public final void drawContent(Canvas canvas) {
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        suppressed = true;
        boolean b = super.onSingleTapUp(event);
        // activeChild is read only after the superclass has handled the tap, and it may be null,
        // in which case no sticker matches below and selectedFreeItem becomes null.
        AbstractStickerItem child = activeChild;
        if (listener != null) {
            PhotoEditorActivity activity = listener.activity;
            activity.selectedLayerItem = null;
            // Tap handling runs only after the 200 interval has passed and in Free mode; otherwise
            // editing is cancelled, but only while no operating fragment is open.
            if (EditorUtils.passedInterval(200) && activity.editorMode == EditMode.Free) {
                // skipTap absorbs exactly one tap: the flag is cleared and editing is cancelled
                // instead of selecting a sticker.
                if (activity.skipTap) {
                    activity.skipTap = false;
                    FreeEffectSplicingLayer freeLayer = activity.freeLayer;
                    if (freeLayer != null) {
                        freeLayer.cancelEditing();
                    }
                } else {
                    MirrorImageLayer selLayer = (MirrorImageLayer)child;
                    activity.selectedFreeItem = (MirrorImageLayer)selLayer;
                    FreeEffectSplicingLayer freeLayer = activity.freeLayer;
                    if (freeLayer != null) {
                        List stickers = freeLayer.stickers;
                        if (stickers != null && stickers.size() > 0) {
                            int index = -1;
                            MirrorImageLayer item = null;

                            int i;
                            // Matches by reference, so only the identical layer object counts as
                            // the tapped sticker.
                            for(i = 0; i < stickers.size(); ++i) {
                                if (selLayer == stickers.get(i)) {
                                    item = (MirrorImageLayer)stickers.get(i);
                                    index = i;
                                    break;
                                }
                            }

                            // Move the tapped sticker to the end so it is drawn on top
                            if (item != null) {
                                stickers.remove(index);
                                stickers.add(item);
                            }

                            // Keeps the names in step with the new sticker order. For example,
                            // stickers [A,B,C] with B tapped become [A,C,B], and the names become
                            // [uriA,uriC,uriB].
                            List stickerNames = freeLayer.stickerNames;
                            if (stickerNames != null) {
                                stickerNames.clear();

                                for(i = 0; i < stickers.size(); ++i) {
                                    stickerNames.add(((MirrorImageLayer)stickers.get(i)).imageUri);
                                }
                            }
                        }
                    }

                    if (activity.pendingBottomRefresh) {
                        activity.pendingBottomRefresh = false;
                        activity.refreshBottomPanel(false);
                    }

                    // When the panel is neither locked nor busy, a true result from the superclass
                    // opens the operating panel (or queues an existing one as pending) and hides
                    // the comparison view, while false closes it. When locked or busy, only the
                    // closing case applies.
                    if (!activity.panelLocked && !activity.busy) {
                        if (b) {
                            if (activity.freeOperateFragment == null) {
                                FreeBackgroundFragment freeBackgroundFragment = (FreeBackgroundFragment) activity.backgroundFragment;
                                if (freeBackgroundFragment != null) {
                                    freeBackgroundFragment.cancelled = true;
                                }

                                PhotoEditorActivity.releaseFragments(activity);
                                CategoryFragment categoryFragment = activity.categoryFragment;
                                if (categoryFragment != null) {
                                    categoryFragment.refreshItems();
                                }

                                activity.freeOperateFragment = new FreeOperatingFragment();
                                activity.showFragment(activity.freeOperateFragment);
                            } else {
                                activity.pendingFragment = activity.freeOperateFragment;
                            }

                            activity.originalComparisonView.setVisibility(View.GONE);
                        } else if (activity.freeOperateFragment != null) {
                            activity.hidePanel(activity.freeOperateFragment);
                            activity.freeOperateFragment = null;
                        }
                    } else if (!b && activity.freeOperateFragment != null) {
                        activity.hidePanel(activity.freeOperateFragment);
                        activity.freeOperateFragment = null;
                    }
                }
            } else {
                FreeEffectSplicingLayer freeLayer = activity.freeLayer;
                if (freeLayer != null && activity.freeOperateFragment == null) {
                    freeLayer.cancelEditing();
                }
            }
        }

        // bringToFront runs even without a listener, whenever the superclass left an active child.
        if (child != null) {
            bringToFront(child);
        }
        return b;
    }

    @Override
    public final void handleTouch(MotionEvent e) {
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        // The output has the form {"LAYER":"FreeEffectSplicingLayer", then the layout's own
        // output, then "FreeElement":[one entry per sticker]}.
        writer.beginObject();
        writer.name("LAYER");
        writer.value("FreeEffectSplicingLayer");
        this.splicingLayer.serialize(writer);
        writer.name("FreeElement");
        writer.beginArray();

        for (MirrorImageLayer sticker : (ArrayList<MirrorImageLayer>) stickers) {
            sticker.serialize(writer);
        }

        writer.endArray();
        writer.endObject();
    }

    @Override
    public final boolean handleDrag(MotionEvent e) {
        return false;
    }

    // Returns true only on the first call, when stickers are still waiting to be laid out
    @Override
    public final boolean contains(RectF b0, RectF b1, RectF b2, boolean condition) {
        // The superclass check always runs; the flag is shared with applyTransform, so whichever
        // of the two runs first gets the single true result.
        super.contains(b0, b1, b2, condition);
        if (!this.initialized) {
            this.initialized = true;
            if (this.active && this.stickers.size() > 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean applyTransform(float tx, float ty, float dx, float dy, Matrix matrix, boolean invert) {
        super.applyTransform(tx, ty, dx, dy, matrix, invert);
        // The same one-time check as contains: it returns true only on the first call overall, and
        // only if getTask has not cleared active and at least one sticker exists.
        if (!this.initialized) {
            this.initialized = true;
            if (this.active && this.stickers.size() > 0) {
                return true;
            }
        }

        return false;
    }
}
