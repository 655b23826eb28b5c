package app.gallery.pipeline;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of one ViewController: message 1 carries a result code in arg1 and hands it
 * to the controller's current listener.
 */
public final class CodeHandler extends Handler {
    public final ViewController controller;

    public CodeHandler(ViewController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ResultCallback callback = controller.listener;
            if (callback != null) {
                callback.onTaskDone(controller, msg.arg1);
            }
        }
    }
}
