/*
 * Single background thread, started during class initialization, that inflates layouts queued as
 * InflateRequest objects and posts each request back through its handler. The queue holds at most
 * 10 waiting requests. The pool of 10 keeps request objects that MessageHandler returns once a
 * request is finished.
 */
package app.ui2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;

import java.util.concurrent.ArrayBlockingQueue;

import pools.SynchronizedPool;

public final class AsyncInflateThread extends Thread {

    public static final AsyncInflateThread INSTANCE;
    public final ArrayBlockingQueue queue = new ArrayBlockingQueue<>(10);
    public final SynchronizedPool inflater = new SynchronizedPool(10);

    static {
        AsyncInflateThread asyncInflateThread = new AsyncInflateThread();
        INSTANCE = asyncInflateThread;
        // Starting the thread in the static initializer means the worker is already running once
        // INSTANCE can be read.
        asyncInflateThread.start();
    }

    @Override
    public final void run() {
        while (true) {
            InflateRequest take;
            try {
                // Blocks until a request arrives; an interrupt is logged and the loop goes back to
                // waiting instead of ending.
                take = (InflateRequest) queue.take();
            } catch (InterruptedException e) {
                Log.w("AsyncLayoutInflater", e);
                continue;
            }
            try {
                // Inflates with the LayoutInflater in holder.first without attaching to the
                // parent; on failure the view stays null so the receiving handler inflates it
                // again.
                take.view = ((LayoutInflater) take.holder.first).inflate(take.resId, take.parent, false);
            } catch (RuntimeException e) {
                Log.w("AsyncLayoutInflater", "Failed to inflate resource in the background! Retrying on the UI thread", e);
            }
            // Each request, whether inflation failed or not, is sent as a message with what 0 to
            // the Handler in holder.second, carrying the request as its object.
            Message.obtain((Handler) take.holder.second, 0, take).sendToTarget();
        }
    }
}
