package app.collage;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.fragment.app.c0_2;

import app.gallery.pipeline.TaskProgressListener;
import app.gallery.pipeline.ViewController;

import com.fenvaro.photos.imageprocs.ProcessingService;

public final class FinalProcessingFragment extends c0_2 implements TaskProgressListener {
    public final androidx.appcompat.app.e_2 workerHandler;
    public final ProcessingService service;
    public final HandlerThread workerThread;
    public final Handler mainHandler = new Handler();
    public final SimpleTask owner;

    /**
     * Builds MediaStore-style values for a file that already exists on disk. The extension follows
     * the MIME type: png and webp get their own, and anything else falls back to jpg.
     */
    public static ContentValues buildImageValues(String name, long timestamp, long size,
                                          String path, int width , int height , String mimeType){
        ContentValues r = new ContentValues(9);
        r.put("title", name);

        // Both bare names and full image/ types are accepted, compared without regard to case.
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
     * Same as buildImageValues, but with no path or size, and the file is placed under
     * DCIM/Camera.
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
        StickerGroup processType = StickerGroup.Icon;
        this.owner = task;
        this.service = processingService;
        // The worker thread must be started before getLooper can be used for the handler below.
        HandlerThread handlerThread = this.workerThread = new HandlerThread("FinalProcessor");
        handlerThread.start();
        this.workerHandler = new androidx.appcompat.app.e_2(handlerThread.getLooper(), this);
    }

    @Override
    public final void onTaskDone(ViewController task, int progress) {
        ViewController simpleTask = owner;
        if (progress == 100) {
            simpleTask.sendCode(100);
            workerHandler.obtainMessage(2).sendToTarget();
        } else if (progress < 100) {
            simpleTask.sendCode(progress);
        }
    }
}
