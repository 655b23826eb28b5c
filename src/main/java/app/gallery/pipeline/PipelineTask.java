/*
 * Base for a pipeline step: dispatch hands a ViewController to PipelineHandler's worker thread,
 * which later calls createRequest and posts the result to resultHandler.
 */
package app.gallery.pipeline;

import android.os.Handler;
import android.os.Message;

import app.collage.RenderStage;

import app.editor.model3.PooledBitmap;

public abstract class PipelineTask {
    public boolean ready;
    public final Handler requestHandler;
    public final Handler resultHandler;

    /**
     * Both handlers are read from the given PipelineHandler, so it must exist first; ready starts
     * true so the first result gets arg1 = 1.
     */
    public PipelineTask(PipelineHandler pipelineHandler) {
        this.ready = true;
        this.requestHandler = pipelineHandler.workerHandler;
        this.resultHandler = pipelineHandler.handler;
    }

    public boolean dispatch(ViewController viewController) {
        RenderStage renderStage = resolveStatus();
        if (renderStage != null) {
            int value = renderStage.getValue();
            Handler handler = this.requestHandler;
            // For example, a stage whose value is 3 gives a message with what 3, which the worker
            // uses as its taskMap key; with no stage nothing is sent and false is returned.
            Message obtainMessage = handler.obtainMessage(value);
            obtainMessage.obj = viewController;
            handler.sendMessage(obtainMessage);
            return true;
        }
        return false;
    }

    public abstract PooledBitmap createRequest(ViewController viewController);

    public abstract RenderStage resolveStatus();

    public abstract void onResult(Object object);

    public abstract void onError(Object object);
}
