/*
 * Renders the full-size output image for the collage pipeline. createRequest takes a TaskGroup,
 * builds its bitmap with processBitmap on the calling thread, stores it in a pooled result and
 * remembers that result in lastTask. processBitmap loads the source through Glide and blocks until
 * it arrives. It then replays the edit steps since the last base step, applies the current item's
 * layers and may crop. onBitmap, onResult and onError hand a pooled result to its source's
 * lifecycle callback, then call dispatchStart.
 */
package app.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.ExecutionException;

import app.editor.model3.EditHistory;
import app.editor.model3.EditStep;
import app.editor.model3.PooledBitmap;
import app.editor.model3.PresetList;
import app.editor.model3.ToolType;
import app.filter.BitmapCallback;
import app.filter.EffectProcessor;
import app.gallery.pipeline.PipelineHandler;
import app.gallery.pipeline.PipelineTask;
import app.gallery.pipeline.ViewController;
import app.gallery.render.MaskBlendRenderer;
import app.gallery.render.MosaicProcessor;
import app.gallery.render.SmoothProcessor;
import common.BitmapUtils;
import editor.flip.CropTransformer;
import checks.ParamChecks;

public final class FinalImageTask extends PipelineTask implements BitmapCallback {

    /**
     * Created in the constructor with this task as its bitmapCallback, so bitmaps the processor
     * reports arrive in onBitmap.
     */
    public EffectProcessor effectProcessor = null;
    public final PresetList taskFactory;
    public final EditHistory editState;
    public final com.bumptech.glide.RequestBuilder glideRequest;
    public com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Result of the latest createRequest; onBitmap fills in this one, whichever request the bitmap
     * came from.
     */
    public PooledBitmap lastTask;

    public final SmoothProcessor smoothHandler;
    public final MaskBlendRenderer doubleExposureHandler;
    public final MosaicProcessor mosaicHandler;
    /**
     * Limit for copy-mode loads: 4096 until the constructor replaces it with the screen's shorter
     * side, e.g. 1080 on a 1080×2340 display.
     */
    public int maxSize = 4096;

    @Override
    public final void onBitmap(Bitmap bitmap) {
        PooledBitmap res = lastTask;
        if (res != null) {
            res.bitmap = bitmap;
            ViewController task = res.source;
            if (null != task) {
                ResultCallback callback = task.lifecycle;
                if (callback != null) {
                    callback.onResult(res);
                }
                task.dispatchStart();
            }
        }
    }

    public FinalImageTask(Context context, PipelineHandler handler, PresetList taskFactory, EditHistory editState) {
        super(handler);
        effectProcessor = new EffectProcessor(context, true);
        effectProcessor.bitmapCallback = this;
        this.taskFactory = taskFactory;
        this.editState = editState;
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        this.glideRequest = com.bumptech.glide.Glide.with(context).asBitmap().apply(options);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        maxSize = w > h ? h : w;

        smoothHandler = new SmoothProcessor();
        doubleExposureHandler = new MaskBlendRenderer(context);
        mosaicHandler = new MosaicProcessor();
    }

    @Override
    public final PooledBitmap createRequest(ViewController task) {
        // The controller must be a TaskGroup; any other type fails the cast with
        // ClassCastException.
        TaskGroup group = (TaskGroup) task;
        // Runs synchronously and waits on Glide's FutureTarget.get, so this call has to run off
        // the main thread.
        Bitmap transformBitmap = processBitmap(group);
        Uri source = group.uri;
        PooledBitmap res = taskFactory.obtain(group, source);
        lastTask = res;
        // Set after obtain, replacing whatever bitmap the pooled object held; it is null when
        // loading failed or the task type loads nothing.
        res.bitmap = transformBitmap;
        return res;
    }

    @Override
    public final RenderStage resolveStatus() {
        return RenderStage.Final;
    }

    public final Bitmap processBitmap(ViewController task) {
        Bitmap bitmap = null;
        PresetTask requestTask;
        if (task instanceof TaskGroup) {
            TaskGroup group = (TaskGroup) task;
            // Each child is rendered in order, but only the last child's bitmap is returned: a
            // group of A then B yields B's bitmap.
            for (ViewController t : group) {
                bitmap = processBitmap(t);
            }
        } else if (task instanceof PresetTask) {
            requestTask = (PresetTask) task;
            if (!requestTask.copyBitmap) {
                // size is the larger of the two limits, each capped at 4096: maxWidth 3000 and
                // maxHeight 5000 give max(3000, 4096) = 4096, and centerInside fits the image into
                // a 4096×4096 box without enlarging it.
                int size = Math.min(requestTask.maxWidth, 4096);
                size = Math.max(size, Math.min(requestTask.maxHeight, 4096));
                requestOptions = new com.bumptech.glide.request.RequestOptions().override(size, size).centerInside();
                requestOptions.skipMemoryCache(true);
            } else {
                // Copy mode scales the screen-based limit by intensity, truncated to int: maxSize
                // 1080 and intensity 0.5 give a 540 box.
                int size = (int) (maxSize * requestTask.intensity);
                requestOptions = new com.bumptech.glide.request.RequestOptions().centerInside().override(size, size);
                requestOptions.skipMemoryCache(true);
            }

            // Only processType 1 loads anything; any other type leaves bitmap null.
            if (requestTask.processType == 1) {
                if (requestTask.hasChanged) {
                    EditStep lastEffect = editState.lastBaseStep();
                    com.bumptech.glide.request.FutureTarget target = null;
                    try {
                        // Loads from the first point of the latest base step when there is one,
                        // and that point must be a Uri; otherwise it loads from the task's own
                        // source.
                        target = this.glideRequest.load(lastEffect != null ? (Uri) lastEffect.points.get(0) : requestTask.sourceUri)
                                .apply(this.requestOptions).submit();
                        bitmap = (Bitmap) target.get();
                        // RGBA_F16 exists only from API 26, hence the version check; such bitmaps
                        // are turned into ARGB_8888 before any step touches them.
                        if (bitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                             bitmap = BitmapUtils.toArgb8888(bitmap);
                        }
                    } catch (ExecutionException | InterruptedException e) {
                        Log.e("FinalProcessTask", "Load Origin Image failed!");
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.e("FinalProcessTask", "Glide sources th!");
                    }
                    // A failed load ends here with null, with no steps or layers applied.
                    if (bitmap == null) {
                        return bitmap;
                    }
                    EffectProcessor processor = effectProcessor;
                    if (processor == null) {
                        return bitmap;
                    }
                    List<EditStep> finalSteps = editState.collectStepsSinceBase();
                    // When needsRedraw says no, the steps are not replayed and only the layers are
                    // applied below.
                    if (EditHistory.needsRedraw((java.util.ArrayList) finalSteps)) {
                        for (EditStep step : finalSteps) {
                            if (step.parts != null) {
                                processor.apply(step.parts, bitmap);
                            }
                            // Steps run in recorded order, each after its parts. SMOOTH_HAND and
                            // BLUR_HAND share smoothHandler, and CROP replaces bitmap with
                            // cropBitmap's result, so every later step works on that.
                            ToolType type = step.toolType;
                            if (type != ToolType.SMOOTH_HAND && type != ToolType.BLUR_HAND) {
                                if (type == ToolType.MOSAIC) {
                                    mosaicHandler.process(step, bitmap, processor);
                                } else if (type == ToolType.DOUBLE_EXPOSURE) {
                                    doubleExposureHandler.drawStep(bitmap, step, glideRequest);
                                } else if (type == ToolType.CROP) {
                                    bitmap = step.extra.cropBitmap(bitmap, false);
                                }
                            } else {
                                smoothHandler.process(step, bitmap, processor);
                            }
                        }
                        // Layers are applied before the scratch crop, and that crop runs only when
                        // imageBounds and canvasBounds differ.
                        deliverBitmap(bitmap);
                        CropTransformer tracker = editState.scratch;
                        if (tracker != null && !ParamChecks.areEqual(tracker.imageBounds, tracker.canvasBounds)) {
                            return tracker.cropBitmap(bitmap, true);
                        }
                        return bitmap;
                    }
                    deliverBitmap(bitmap);
                    return bitmap;
                }
                com.bumptech.glide.request.FutureTarget target = this.glideRequest.load(requestTask.sourceUri).apply(this.requestOptions).submit();
                try {
                    bitmap = (Bitmap) target.get();
                    bitmap = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.getConfig() == Bitmap.Config.RGBA_F16
                              ?  BitmapUtils.toArgb8888(bitmap) : bitmap;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                deliverBitmap(bitmap);
            }
        }
        return bitmap;
    }

    public final void deliverBitmap(Bitmap bitmap) {
        Bitmap bmp = bitmap;
        // Hands the current item's layers and the bitmap to effectProcessor; nothing happens when
        // editState, the layer list or the processor is null.
        if (editState != null) {
            List layers = editState.currentItem().layers;
            if (layers != null) {
                EffectProcessor effectProcessor = this.effectProcessor;
                if (effectProcessor != null) {
                    effectProcessor.apply(layers, bmp);
                }
            }
        }
    }

    @Override
    public final void onResult(Object obj) {
        // A null result or one without a source is ignored; a missing lifecycle callback still
        // lets dispatchStart run.
        PooledBitmap result = (PooledBitmap) obj;
        if (result != null) {
            ViewController requestTask = result.source;
            if (requestTask != null) {
                ResultCallback callback = requestTask.lifecycle;
                if (callback != null) {
                    callback.onResult(result);
                }
                requestTask.dispatchStart();
            }
        }
    }

    @Override
    public final void onError(Object obj) {
        // Same path as onResult: a failure reaches the lifecycle callback through onResult,
        // followed by dispatchStart.
        PooledBitmap result = (PooledBitmap) obj;
        if (result != null) {
            ViewController requestTask = result.source;
            if (requestTask!= null) {
                ResultCallback callback = requestTask.lifecycle;
                if (callback != null) {
                    callback.onResult(result);
                }
                requestTask.dispatchStart();
            }
        }
    }
}
