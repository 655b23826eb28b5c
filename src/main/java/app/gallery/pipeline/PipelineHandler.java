/*
 * Runs pipeline requests on a background thread and passes their results to a second handler.
 * PipelineTask.dispatch posts to workerHandler, and handleMessage then looks the task up in
 * taskMap by the message's what. It asks that task for a PooledBitmap and sends it to handler. A
 * task must be in taskMap under its stage value before it is dispatched.
 */
package app.gallery.pipeline;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenvaro.photos.gallery.data.MessageDispatcher;

import java.util.HashMap;

import app.collage.RenderStage;

import app.editor.model3.PooledBitmap;

public final class PipelineHandler implements Handler.Callback {
    public HandlerThread handlerThread = null;
    public Handler workerHandler = null;
    public final HashMap taskMap = new HashMap();
    /**
     * The one-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, so that thread needs a Looper.
     */
    public final Handler handler = new Handler(new MessageDispatcher(1, this));

    public PipelineHandler() {
        HandlerThread thread = new HandlerThread("Pipeline", -2);
        this.handlerThread = thread;
        thread.start();
        this.workerHandler = new Handler(this.handlerThread.getLooper(), this);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        PipelineTask pipelineTask = (PipelineTask) this.taskMap.get(msg.what);
        ViewController viewController = (ViewController) msg.obj;
        // The stage is resolved again on the worker thread; if it has become null since dispatch,
        // no result message is sent.
        RenderStage renderStage = pipelineTask.resolveStatus();
        if (renderStage != null) {
            int value = renderStage.getValue();
            PooledBitmap pooledBitmap = pipelineTask.createRequest(viewController);
            Message obtainMessage = pipelineTask.resultHandler.obtainMessage(value);
            obtainMessage.obj = pooledBitmap;
            // The first result of a task is flagged with arg1 = 1, later ones with 2
            if (pipelineTask.ready) {
                pipelineTask.ready = false;
                obtainMessage.arg1 = 1;
            } else {
                obtainMessage.arg1 = 2;
            }
            pipelineTask.resultHandler.sendMessage(obtainMessage);
        }
        return true;
    }
}
