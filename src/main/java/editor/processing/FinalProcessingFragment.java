package editor.processing;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;

import app.gallery.pipeline.ResultCallback;
import app.gallery.pipeline.ViewController;

public final class FinalProcessingFragment extends Fragment implements ResultCallback, Handler.Callback {

    public final FinalImageItem item;
    public final CutoutBackgroundFragment editorView;
    public final Handler workerHandler;
    /**
     * Bound to the looper of the thread that constructs this object.
     */
    public final Handler handler = new Handler();

    public FinalProcessingFragment(FinalImageItem item, CutoutBackgroundFragment editorView) {
        this.item = item;
        this.editorView = editorView;
        // HandlerThread which will run a Looper.
        HandlerThread thread = new HandlerThread("FinalProcessor");
        // Started before getLooper is called, since getLooper waits for the looper that the
        // running thread sets up.
        thread.start();
        workerHandler = new Handler(thread.getLooper(), this);
    }

    @Override
    public final void onTaskDone(ViewController viewController, int result) {
        // The result always goes to item, whatever viewController was passed; 100 additionally
        // posts message 3 to the worker thread.
        ViewController task = item;
        if (result == 100) {
            task.sendCode(100);
            workerHandler.obtainMessage(3).sendToTarget();
        } else {
            task.sendCode(result);
        }
    }

    /**
     * Worker-thread step 3: the cut is written as a PNG under editorCutout (PhotoSaver.clearCutouts
     * empties it), and its uri goes to the item's result callback on the constructing thread.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 3) {
            return false;
        }
        com.fenvaro.lib.photos.editor.PhotoEditorActivity activity = (com.fenvaro.lib.photos.editor.PhotoEditorActivity) editorView.getActivity();
        item.source.saveBitmap(activity.processingService, System.currentTimeMillis(), item.bitmap, "editorCutout", handler,
                file -> item.lifecycle.onResult(Uri.fromFile(file)), Bitmap.CompressFormat.PNG);
        // The save is this instance's last step, so its thread ends here.
        workerHandler.getLooper().quitSafely();
        return true;
    }
}
