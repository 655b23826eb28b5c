/*
 * Routes image-processing requests either to one processing manager per source image or to a
 * background handler. dispatchRequest sorts each request by runtime type. Simple tasks get their
 * own FinalProcessingFragment, and preset tasks and non-Extend groups go to the manager for their
 * URI. Extend groups and batches are split and dispatched again, and remaining BaseTask values are
 * posted to a worker thread that is started lazily. getTask creates managers only after onCreate
 * has built imageCache, and it records each one in taskMap and activeTasks. onDestroy releases
 * every recorded manager, stops the worker thread, and returns or recycles cached bitmaps.
 */
package com.fenvaro.photos.imageprocs;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;


import cache.ResourceCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.collage.FinalProcessingFragment;
import app.collage.RenderStage;
import app.collage.ProcessingManager;
import app.collage.ServiceBinder;
import app.collage.BaseTask;
import app.collage.SimpleTask;
import app.collage.PresetTask;
import app.collage.TaskGroup;
import app.collage.TaskBatch;

import app.editor.model3.BitmapPool;
import app.editor.model3.PresetList;
import app.editor.model3.PooledBitmap;
import app.editor.model3.EditHistory;

import app.gallery.pipeline.ExtendPipelineHandler;
import app.gallery.pipeline.ViewController;

import app.consent.MultiRoleHolder;

public class ProcessingService extends Service {
    /**
     * Handed to every ProcessingManager that getTask creates, and reset in onDestroy.
     */
    public EditHistory imagePool;
    /**
     * Stays null if onCreate fails. While it is null, getTask creates no managers, so preset and
     * group requests are dropped.
     */
    public ResourceCache imageCache;
    /**
     * Maps a Uri to its manager, so repeated requests for an equal Uri reuse one manager.
     */
    public final HashMap taskMap = new HashMap();
    /**
     * Holds the same managers as taskMap, in creation order, so that onDestroy can release each
     * one.
     */
    public final ArrayList activeTasks = new ArrayList();
    /**
     * Read only when a manager is created, so changing it affects only managers created
     * afterwards.
     */
    public int maxDimension = 1080;
    public final ServiceBinder binder = new ServiceBinder(this);

    static {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    /**
     * Created on the first BaseTask dispatch and quit in onDestroy.
     */
    public ExtendPipelineHandler workerThread;

    /**
     * Returns the cached manager for the URI or builds one from the cache entry. The result is
     * null only when imageCache is unset. For example, the first call for a URI creates and stores
     * a manager, and a second call returns that same object.
     */
    public final ProcessingManager getTask(Uri uri) {
        ProcessingManager task = (ProcessingManager) taskMap.get(uri);
        if (task == null) {
            ResourceCache resourceCache = this.imageCache;
            if (resourceCache != null) {
                task = new ProcessingManager(this, resourceCache.obtain(uri), maxDimension, imagePool);
                taskMap.put(uri, task);
                ArrayList arrayList = activeTasks;
                if (arrayList != null) {
                    arrayList.add(task);
                }
            }
        }
        return task;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Every client that binds receives this one binder instance.
        return binder;
    }

    @Override
    public final void onCreate() {
        // A failure here leaves the caches unset; requests are then ignored.
        try {
            imageCache = new ResourceCache(12);
            imagePool = new EditHistory();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Every manager is released before both collections are cleared, so none is dropped while
        // still holding resources.
        ArrayList arrayList = activeTasks;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((ProcessingManager) it.next()).release();
        }
        taskMap.clear();
        arrayList.clear();
        ExtendPipelineHandler extendPipelineHandler = workerThread;
        if (extendPipelineHandler != null) {
            extendPipelineHandler.handlerThread.quit();
        }

        ResourceCache resourceCache = this.imageCache;
        if (resourceCache != null) {
            // Returns each preset list's pooled bitmaps to their pool, skipping null entries, and
            // then empties the list.
            Iterator it2 = ((Map) resourceCache.presetLists).entrySet().iterator();
            while (it2.hasNext()) {
                PresetList presetList = (PresetList) ((Map.Entry) it2.next()).getValue();
                for (int i = 0; i < presetList.entries.size(); i++) {
                    PooledBitmap pooledBitmap = presetList.getEntry(i);
                    if (pooledBitmap != null) {
                        pooledBitmap.returnToPool();
                    }
                }
                presetList.entries.clear();
            }
            MultiRoleHolder multiRoleHolder = (MultiRoleHolder) resourceCache.referenceHolder;
            // These are weak references, so entries that were already collected yield null and are
            // skipped.
            for (int i = 0; i < ((ArrayList) multiRoleHolder.first).size(); i++) {
                PooledBitmap pooledBitmap2 = (PooledBitmap) ((WeakReference) ((ArrayList) multiRoleHolder.first).get(i)).get();
                if (pooledBitmap2 != null) {
                    pooledBitmap2.returnToPool();
                }
            }
            for (Map.Entry entry : resourceCache.bitmapPools.pools.entrySet()) {
                BitmapPool bitmapPool = (BitmapPool) entry.getValue();
                // Iterates backwards because remove(i) shifts later elements down, and counting
                // down keeps the remaining indices valid.
                for (int i = bitmapPool.bitmaps.size() - 1; i >= 0; i--) {
                    Object obj = ((WeakReference) bitmapPool.bitmaps.remove(i)).get();
                    // Bitmaps already recycled elsewhere are left alone.
                    if (obj != null && !((Bitmap) obj).isRecycled()) {
                        ((Bitmap) obj).recycle();
                    }
                }
            }
        }
        EditHistory imagePool = this.imagePool;
        if (imagePool != null) {
            imagePool.reset();
        }
        System.gc();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Synchronized on the service, and the lock is reentrant, so the recursive calls for groups
     * and batches run under the same lock. The instanceof tests run in order, so a request that
     * matches an earlier type never reaches the BaseTask or TaskBatch branches.
     */
    public final synchronized void dispatchRequest(ViewController baseTask) {
        if (baseTask instanceof SimpleTask) {
            // Each simple task gets a new fragment, and message 1 goes to that fragment's worker
            // handler.
            new FinalProcessingFragment((SimpleTask) baseTask, this).workerHandler.obtainMessage(1).sendToTarget();
            return;
        }
        if (baseTask instanceof PresetTask) {
            // getTask returns null before the cache exists, and the request is then ignored.
            ProcessingManager processingManager = this.getTask(((PresetTask) baseTask).sourceUri);
            if (processingManager == null || baseTask == null) {
                return;
            }
            processingManager.dispatch(baseTask);
            return;
        }
        if (baseTask instanceof TaskGroup) {
            // Extend groups are split so that each member is dispatched by its own type. Any other
            // group goes whole to the manager for its URI.
            if (((TaskGroup) baseTask).owner == RenderStage.Extend) {
                Iterator it = ((TaskGroup) baseTask).iterator();
                while (it.hasNext()) {
                    this.dispatchRequest((ViewController) it.next());
                }
                return;
            } else {
                this.getTask(((TaskGroup) baseTask).uri).dispatch(baseTask);
                return;
            }
        }

        if (baseTask instanceof BaseTask) {
            // The worker is started on the first BaseTask, and the task travels as the message's
            // obj.
            if (workerThread == null) {
                workerThread = new ExtendPipelineHandler();
            }
            ExtendPipelineHandler extendPipelineHandler = workerThread;
            if (extendPipelineHandler != null) {
                Message message = extendPipelineHandler.handler.obtainMessage();
                message.obj = baseTask;
                message.sendToTarget();
            }

        } else if (baseTask instanceof TaskBatch) {
            // A nested batch inside a batch is unpacked again by the recursive call.
            Iterator it2 = ((TaskBatch) baseTask).iterator();
            while (it2.hasNext()) {
                this.dispatchRequest((ViewController) it2.next());
            }
        }
    }
}
