package app.gallery.pipeline;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import android.os.Looper;

import app.collage.BaseTask;

import android.util.Pair;

/**
 * Runs tasks on a background thread and posts their results to the callback handler.
 */
public final class ExtendPipelineHandler implements Handler.Callback {
    public HandlerThread handlerThread = null;
    public Handler handler = null;
    // On the main thread, message 1's task hands its result to the task's result receiver.
    public final Handler callback = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1) {
            Pair pair = (Pair) msg.obj;
            app.collage.ResultCallback receiver = ((BaseTask) pair.first).lifecycle;
            if (receiver != null) {
                receiver.onResult(pair.second);
            }
            // A task of a render group counts as finished once its result is handed over.
            ((BaseTask) pair.first).dispatchStart();
        }
        return true;
    });

    public ExtendPipelineHandler() {
        // The thread priority of -2 runs it slightly behind normal work.
        HandlerThread thread = new HandlerThread("ExtendPipeline", -2);
        this.handlerThread = thread;
        thread.start();
        this.handler = new Handler(this.handlerThread.getLooper(), this);
    }

    @Override
    public final boolean handleMessage(Message message) {
        Object obj = message.obj;
        // Messages that do not carry a task are consumed and ignored.
        if (obj instanceof BaseTask) {
            // Runs the task on the pipeline thread and hands the task and its result back
            Pair pair = new Pair((BaseTask) obj, ((BaseTask) obj).execute());
            Message obtainMessage = this.callback.obtainMessage();
            // Results are sent as message 1 carrying a pair of the task and the value it returned.
            obtainMessage.what = 1;
            obtainMessage.obj = pair;
            this.callback.sendMessage(obtainMessage);
        }
        return true;
    }
}
