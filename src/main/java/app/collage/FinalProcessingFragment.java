/*
 * Runs the final render-and-save of a SimpleTask on its own HandlerThread, which the constructor
 * starts. Message 1 rebuilds and dispatches the layer loads. onTaskDone relays their progress to
 * the task through sendCode and, at 100, queues message 2, which saves and registers the image.
 * The outcome reaches the main thread through mainHandler and a SaveResultRunnable, and the worker
 * thread then quits. The two static helpers build MediaStore ContentValues rows.
 */
package app.collage;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import app.editor.LayerStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import androidx.fragment.app.Fragment;

import app.gallery.pipeline.ResultCallback;
import app.gallery.pipeline.ViewController;

import com.fenvaro.photos.imageprocs.ProcessingService;

public final class FinalProcessingFragment extends Fragment implements ResultCallback, Handler.Callback {
    public final Handler workerHandler;
    public final ProcessingService service;
    public final HandlerThread workerThread;
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, so that thread
     * must have one; SaveResultRunnable runs there.
     */
    public final Handler mainHandler = new Handler();
    public final SimpleTask owner;

    /**
     * The extension comes from mimeType: png or image/png give .png, webp or image/webp give
     * .webp, anything else gives .jpg, e.g. "IMG_1" with "image/jpeg" becomes "IMG_1.jpg".
     * mimeType must be non-null, and orientation is always written as 0.
     */
    public static ContentValues buildImageValues(String name, long timestamp, long size,
                                          String path, int width , int height , String mimeType){
        ContentValues r = new ContentValues(9);
        r.put("title", name);

        if (mimeType.equalsIgnoreCase("png")|| mimeType.equalsIgnoreCase("image/png")){
            r.put("_display_name" ,  name +".png");
        }else if (mimeType.equalsIgnoreCase("webp")|| mimeType.equalsIgnoreCase("image/webp")){
            r.put("_display_name" ,  name +".webp");
        }else {
            r.put("_display_name" ,  name +".jpg");
        }
        r.put("datetaken", timestamp);
        r.put("mime_type", mimeType);
        r.put("orientation", 0);
        r.put("_data", path);
        r.put("_size", size);
        r.put("width", width);
        r.put("height", height);

        return r;
    }

    /**
     * Same naming rule as buildImageValues but with no file path or size; the row places the image
     * under DCIM/Camera through relative_path.
     */
    public static ContentValues buildCameraValues(String name, long currentDate,
                                                  int width, int height , String mimeType) {
        ContentValues r = new ContentValues();
        r.put("title", name);

        if (mimeType.equalsIgnoreCase("png")|| mimeType.equalsIgnoreCase("image/png")){
            r.put("_display_name" ,  name +".png");
        }else if (mimeType.equalsIgnoreCase("webp")|| mimeType.equalsIgnoreCase("image/webp")){
            r.put("_display_name" ,  name +".webp");
        }else {
            r.put("_display_name" ,  name +".jpg");
        }

        r.put("datetaken", currentDate);
        r.put("mime_type", mimeType);
        r.put("orientation", 0);
        r.put("relative_path", Environment.DIRECTORY_DCIM+"/Camera");
        r.put("width", width);
        r.put("height", height);
        return r;
    }

    public FinalProcessingFragment(SimpleTask task, ProcessingService processingService) {
        super();
        String requestTask = task.key;
        RenderStage processType = RenderStage.Icon;
        this.owner = task;
        this.service = processingService;
        // Each fragment starts its own worker thread, and that thread is quit only at the end of
        // message 2.
        HandlerThread handlerThread = this.workerThread = new HandlerThread("FinalProcessor");
        handlerThread.start();
        this.workerHandler = new Handler(handlerThread.getLooper(), this);
    }

    @Override
    public final void onTaskDone(ViewController task, int progress) {
        ViewController simpleTask = owner;
        // 100 reports completion and queues the save; lower values are only relayed, and anything
        // above 100 is ignored.
        if (progress == 100) {
            simpleTask.sendCode(100);
            workerHandler.obtainMessage(2).sendToTarget();
        } else if (progress < 100) {
            simpleTask.sendCode(progress);
        }
    }

    /**
     * Worker-thread steps. 1 rebuilds the saved layer stack from the task's JSON and dispatches
     * its loads; a stack with nothing to load goes on at once. 2 comes once every load has
     * reported 100: it renders the final bitmap, writes it to the album with its MediaStore row
     * and posts the outcome to the task's callback.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        SimpleTask task = owner;
        switch (msg.what) {
            case 1: {
                task.source.callback = task.preset;
                // The host callback is set before deserializing, and layout is requested before
                // any load is dispatched.
                TaskBatch batch = (TaskBatch) ((LayerStack) task.source).deserialize(JSON.parseObject(task.key), RenderStage.Final);
                task.preset.requestLayout();
                if (batch.children.isEmpty()) {
                    // Called on the worker thread here, so message 2 is queued behind this message
                    // rather than run inline.
                    onTaskDone(batch, 100);
                } else {
                    batch.setListener(this);
                    service.dispatchRequest(batch);
                }
                return true;
            }
            case 2: {
                PhotoSaver saver = task.output;
                // One timestamp names the album file and fills datetaken.
                long now = System.currentTimeMillis();
                File file = new File(saver.createAlbumFilePath(now));
                Uri uri = null;
                Bitmap bitmap = task.preset.getFinalBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    try (OutputStream os = new FileOutputStream(file)) {
                        // A compress failure is only logged; the file check below decides whether
                        // the image gets a MediaStore row.
                        bitmap.compress(saver.format, saver.quality, os);
                    } catch (IOException e) {
                        Log.e("FinalProcessor", "save failed: " + e.getMessage());
                    }
                    if (file.exists() && file.length() > 0) {
                        String mimeType = saver.format == Bitmap.CompressFormat.PNG ? "image/png"
                                : saver.format == Bitmap.CompressFormat.WEBP ? "image/webp" : "image/jpeg";
                        // Strips the extension: IMG_1.jpg gives IMG_1. A name with no dot makes
                        // lastIndexOf return -1, and substring then throws.
                        String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
                        ContentValues values = buildImageValues(name, now, file.length(), file.getPath(),
                                bitmap.getWidth(), bitmap.getHeight(), mimeType);
                        // uri stays null when the bitmap is missing or recycled, the file is
                        // empty, or the insert returns null.
                        uri = service.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        saver.lastPath = file.getPath();
                        saver.outputUri = uri;
                    }
                }
                mainHandler.post(new SaveResultRunnable(this, uri, file, 0));
                // quitSafely lets messages already due finish, then stops the looper; later sends
                // to workerHandler are not delivered.
                workerThread.quitSafely();
                return true;
            }
            default:
                return false;
        }
    }
}
