/*
 * Runs image-editing requests from the pipeline on an EffectProcessor view and hands the finished
 * bitmaps back to each request's ViewController. dispatch pushes each PresetTask onto the front of
 * pendingTasks before passing it to the base class. createRequest later removes it, takes a
 * PooledBitmap from the PresetList as currentResult and, by processType, loads or reuses a bitmap,
 * runs tool effects and sets filters on the view. The view reports its rendered bitmap through
 * onBitmap, which fills currentResult and calls the source controller's lifecycle callback.
 * currentResult and resultReady are the state these paths share.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import params.BlurParams;
import common.BitmapUtils;
import app.consent.MultiRoleHolder;
import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.model3.ToolType;
import app.filter.BitmapCallback;
import app.filter.EffectProcessor;
import app.gallery.pipeline.PipelineHandler;
import app.gallery.pipeline.PipelineTask;
import app.gallery.pipeline.StateListener;
import app.gallery.pipeline.ViewController;
import app.gallery.render.MaskBlendRenderer;
import app.gallery.render.MosaicProcessor;
import app.gallery.render.SmoothProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

public final class GpuProcessor extends PipelineTask implements BitmapCallback {
    public final EffectProcessor view;
    public final com.bumptech.glide.RequestBuilder requestBuilder;
    public final com.bumptech.glide.request.RequestOptions requestOptions;
    public final PresetList taskFactory;
    public final MosaicProcessor mosaicRenderer;
    public final MaskBlendRenderer doubleExposureRenderer;
    public final SmoothProcessor handRenderer;
    public final EditHistory effectPipeline;
    /**
     * Container for the request being built. createRequest replaces it on each call, while
     * onBitmap and applyEffect write into it, so a bitmap delivered after the next createRequest
     * lands in the newer container.
     */
    public PooledBitmap currentResult;
    /**
     * Cleared when a type 2, 3 or 4 request starts and set by onBitmap; onError delivers the
     * container only while this is true.
     */
    public boolean resultReady;
    /**
     * Queued PresetTasks, newest first: dispatch inserts at index 0, and createRequest removes the
     * handled task by equals.
     */
    public final ArrayList pendingTasks;

    /**
     * Runs under the instance lock so the container check, the bitmap assignment and the callback
     * happen together; with no currentResult the bitmap is dropped.
     */
    @Override
    public final void onBitmap(Bitmap bitmap) {
        synchronized (this) {
            PooledBitmap container = this.currentResult;
            if (container != null) {
                this.resultReady = true;
                container.bitmap = bitmap;
                ViewController viewControl = container.source;
                if (viewControl != null) {
                    ResultCallback cb = viewControl.lifecycle;
                    if (cb != null) {
                        cb.onResult(container);
                    }
                }
            }
        }
    }

    /**
     * Returns currentResult before the view has necessarily produced a bitmap, because onBitmap
     * fills it in later. Returns null for a detached task or on OutOfMemoryError.
     */
    @Override
    public final PooledBitmap createRequest(ViewController task) {
        PooledBitmap result;
        PresetTask procTask = (PresetTask) task;
        // Removed before the detached check, so a skipped task still leaves the queue.
        this.pendingTasks.remove(procTask);
        result = null;
        if (procTask.mDetached) return result;
        try {
            StateListener cb = procTask.callbacks;
            if (cb != null) {
                cb.onStop();
            }
            // Every request that is not detached gets a fresh, unlocked container; only a crop
            // step in applyEffect locks it again.
            this.currentResult = this.taskFactory.obtain(procTask, procTask.sourceUri);
            this.currentResult.locked = false;

            // Type 2 loads no bitmap and only changes the view's filters. With preserveAspect the
            // view is reset, redrawing at once only when there are no filters; then each
            // BlurParams is added with the negation of hasChanged as its flag.
            if (procTask.processType == 2) {
                this.resultReady = false;
                ArrayList blurHands = procTask.filters;
                if (procTask.preserveAspect) {
                    boolean renderNow = blurHands.size() == 0;
                    this.view.reset(renderNow);
                }
                boolean modify = procTask.hasChanged;
                for (BlurParams hand : (ArrayList<BlurParams>)blurHands) {
                    this.view.addFilter(hand, !modify);
                }
            }
            else if (procTask.processType == 4) {
                this.resultReady = false;
                // Type 4 reloads the source through Glide. When there are steps, it replays them
                // through applyLayers, rebuilding only if needsRedraw says so; with no steps the
                // raw source goes straight to the view.
                Bitmap source = loadBitmap(procTask.sourceUri);
                if (source != null) {
                    ArrayList layers = procTask.filters;
                    if (layers.size() > 0) {
                        EditHistory pipeline = this.effectPipeline;
                        // getClass() throws NullPointerException when effectPipeline is null, so
                        // this branch needs a history even though needsRedraw is called
                        // statically.
                        pipeline.getClass();
                        boolean needDraw = EditHistory.needsRedraw(layers);
                        applyLayers(source, layers, needDraw);
                    } else {
                        this.view.clearImage();
                        this.view.setImage(source);
                    }
                }
            }
            else if (procTask.processType == 3) {
                this.resultReady = false;
                // Type 3 works on the bitmap the task carries and applies only its first EditStep;
                // a crop may return a new bitmap and recycle this one.
                Bitmap bitmap = procTask.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    ArrayList presets = procTask.filters;
                    if (presets.size() > 0) {
                        EditStep preset = (EditStep)presets.get(0);
                        Bitmap filtered = applyEffect(preset, bitmap);
                        this.view.clearImage();
                        // The bitmap already shows the filters the step took in: the output keeps
                        // only those of the history's current step.
                        if (this.effectPipeline != null) {
                            this.view.setFilters(this.effectPipeline.currentItem().layers, false);
                        }
                        // If the effect left the bitmap recycled, the view stays cleared rather
                        // than receiving it.
                        if (!filtered.isRecycled()) {
                            this.view.setImage(filtered);
                        }
                    }
                }
            }
            else if (procTask.processType == 1) {
                // Type 1 shows the source with the task's own filters and moves the container into
                // the PresetList pool; see renderLayers.
                renderLayers(procTask, this.taskFactory);
            }

            // Reached for every processType, including values with no branch above, which set
            // nothing up.
            procTask.dispatchStart();
            return this.currentResult;
        } catch (OutOfMemoryError e) {
            System.gc();
        } return result;
    }

    /**
     * Every request from this processor is reported as the Preview stage.
     */
    @Override
    public final RenderStage resolveStatus() {
        return RenderStage.Preview;
    }

    @Override
    public final void onResult(Object obj) {
        PooledBitmap result = (PooledBitmap)obj;
    }

    /**
     * Even on error, a container whose bitmap has already arrived is passed to the lifecycle
     * callback as a result.
     */
    @Override
    public final void onError(Object result) {
        PooledBitmap container = (PooledBitmap)result;
        if (container != null && this.resultReady) {
            ViewController vc = container.source;
            if (vc != null) {
                ResultCallback rb = vc.lifecycle;
                if (rb != null) {
                    rb.onResult(container);
                }
            }
        }
    }

    /**
     * A new task equal to the queue head sets the head's mDetached to the inverse of its own
     * isAttached. For example, a detached repeat marks the older request detached, and
     * createRequest then skips it. The new task is queued either way, so equal tasks can sit in
     * the list together.
     */
    @Override
    public final boolean dispatch(ViewController task) {
        PresetTask newTask = (PresetTask) task;
        ArrayList list = this.pendingTasks;
        if (list.size() > 0) {
            PresetTask repeated = null;
            try {
                repeated = (PresetTask)list.get(0);
                // a repeated request for the queued task decides whether the queued one is skipped
                if (repeated != null && repeated.equals(newTask)) {
                    if (newTask.isAttached) {
                        repeated.mDetached = false;
                    } else {
                        repeated.mDetached = true;
                    }
                }
            }
            catch (IndexOutOfBoundsException e) {
                // Only logged; the new task is still queued.
                Log.e("GpuProcessTask", "Index: 0, Size: 0");
            }
        }
        list.add(0, newTask);
        return super.dispatch(newTask);
    }

    /**
     * Blocks the calling thread until Glide decodes the Uri, bounded by cacheSize on each side and
     * centered inside, with both caches bypassed. Returns null when the load is interrupted or
     * fails.
     */
    public final Bitmap loadBitmap(Uri source) {
        Bitmap result  = null;
        try {
            result = (Bitmap)((com.bumptech.glide.RequestBuilder)this.requestBuilder.load(source).apply(this.requestOptions).centerInside())
                    .submit().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } return result;
    }

    /**
     * Chooses a renderer by the step's tool type: hand smoothing and hand blur share handRenderer,
     * mosaic and double exposure draw through their own renderers, and any other type does
     * nothing. Only CROP can return a bitmap other than the input.
     */
    public final Bitmap applyEffect(EditStep op, Bitmap input) {
        Bitmap result = input;
        ToolType effectType = op.toolType;
        if (effectType != ToolType.SMOOTH_HAND && effectType != ToolType.BLUR_HAND) {
            if (effectType == ToolType.MOSAIC) {
                this.mosaicRenderer.apply(op, input, this.view);
            }
            else if (effectType == ToolType.DOUBLE_EXPOSURE) {
                this.doubleExposureRenderer.drawStep(input, op, this.requestBuilder);
            }
            else if (effectType == ToolType.CROP) {
                Bitmap cropped = op.extra.cropBitmap(input, false);
                // The input is recycled only when the crop produced a live bitmap, so after a crop
                // callers must use the returned bitmap and never the input.
                if (cropped != null && !input.isRecycled() && !cropped.isRecycled()) {
                    input.recycle();
                    result = cropped;
                }
                // Locked even when the crop failed and the input comes back unchanged.
                this.currentResult.locked = true;
            }
        }
        else {
            this.handRenderer.apply(op, input, this.view);
        }
        return result;
    }

    /**
     * Loads the source, shows it with the task's filters and stores it in currentResult; then,
     * unless the container is already inUse, makes it the pool's first entry.
     */
    public final void renderLayers(PresetTask task, PresetList pool) {
        Bitmap srcBitmap = loadBitmap(task.sourceUri);
        this.view.clearImage();
        PooledBitmap result = this.currentResult;
        // Returned up front, so a failed load leaves the container returned and without a new
        // bitmap.
        result.returnToPool();
        ArrayList pooledItems = pool.entries;
        // At startIndex 0, earlier entries are dropped without being returned to the pool or the
        // recycler.
        if (pool.startIndex == 0) {
            pooledItems.clear();
        }

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            label91: {
                // RGBA_F16 exists only from API 26. Such bitmaps are converted by BitmapUtils
                // before reaching the view, and other configs pass through unchanged.
                if (Build.VERSION.SDK_INT < 26 || srcBitmap.getConfig() != Bitmap.Config.RGBA_F16) {
                    break label91;
                }
                srcBitmap = BitmapUtils.convertConfig(srcBitmap);
            }

            this.view.setFilters(task.filters, false);
            this.view.setImage(srcBitmap);
            result = this.currentResult;
            result.bitmap = srcBitmap;
            if (!result.inUse) {
                int startIdx = pool.startIndex;
                MultiRoleHolder pooled = pool.recycler;
                // Example: entries [A, B, C, D] with startIndex 2 become [C, D] after A and B go
                // back to the pool and into the recycler's references; inserting the container R
                // then gives [R, C, D].
                if (startIdx != 0) {
                    Vector retained = new Vector();

                    for(int i = pool.startIndex; i < pooledItems.size(); ++i) {
                        PooledBitmap poolItem = pool.getEntry(i);
                        retained.add(poolItem);
                    }

                    for(int i = 0; i < pool.startIndex; ++i) {
                        PooledBitmap poolItem = pool.getEntry(i);
                        if (poolItem != null) {
                            poolItem.returnToPool();
                            pooled.addReference(poolItem);
                        }
                    }

                    pooledItems.clear();
                    pooledItems.addAll(0, retained);
                    pool.startIndex = 0;
                }
                // Marked inUse so a later call leaves the pool alone, then placed first and
                // removed from the recycler's SparseArray, which is keyed by its hashCode.
                result.inUse = true;
                pooledItems.add(0, result);
                ((SparseArray)pooled.second).remove(result.hashCode());
                pool.startIndex = 0;
            }
        }
    }

    /**
     * With rebuild, steps run in list order and each takes the previous step's output, so a crop
     * changes the bitmap every later step sees; without rebuild the source is shown as it is. The
     * history's current filters are then added on top, and an empty list changes nothing.
     */
    public final void applyLayers(Bitmap source, ArrayList layers, boolean rebuild) {
        Bitmap working = source;
        if (layers.size() > 0) {
            if (rebuild) {
                for (EditStep layer : (ArrayList<EditStep>) layers) {
                    this.view.prepareLayer(layer.parts, working);
                    working = applyEffect(layer, working);
                }
            }
            this.view.clearImage();
            this.view.setImage(working);
            EditHistory currentPipeline = this.effectPipeline;
            if (currentPipeline != null) {
                for (BlurParams filter : (List<BlurParams>) currentPipeline.currentItem().layers) {
                    this.view.addFilter(filter, true);
                }
            }
        }
    }

    /**
     * cacheSize bounds both sides of every Glide decode made through requestBuilder.
     */
    public GpuProcessor(Context context,
                              PresetList taskFactory,
                              EffectProcessor view,
                              PipelineHandler handler,
                              int cacheSize,
                              EditHistory pipeline) {
        super(handler);
        this.pendingTasks = new ArrayList();
        this.resultReady = false;
        this.view = view;
        this.effectPipeline = pipeline;
        // From here on the view reports rendered bitmaps to onBitmap.
        this.view.bitmapCallback = this;
        this.taskFactory = taskFactory;
        this.requestOptions = new com.bumptech.glide.request.RequestOptions().override(cacheSize, cacheSize);
        // Decodes to Bitmap with disk and memory caches off, so every load reads the source again.
        this.requestBuilder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)(com.bumptech.glide.Glide.with(context)).asBitmap()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                        .skipMemoryCache(true))
                        .apply(this.requestOptions)
                        .centerInside();

        this.handRenderer = new SmoothProcessor();
        this.doubleExposureRenderer = new MaskBlendRenderer(context);
        this.mosaicRenderer = new MosaicProcessor();
    }
}
