/*
 * Base for a serializable controller that forwards events to optional listeners. dispatchStart and
 * refresh reach the StateListener, while sendCode posts codes to a CodeHandler that setListener
 * creates.
 */
package app.gallery.pipeline;

import android.os.Handler;


import json.JsonSerializable;

public abstract class ViewController implements JsonSerializable {
    public final TaskType owner;
    public CodeHandler dialogHandler;
    public ResultCallback listener;
    public app.collage.ResultCallback lifecycle;
    public boolean paused = false;
    public boolean attached = false;
    public StateListener callbacks;

    public ViewController(TaskType owner) {
        this.owner = owner;
    }

    public final void dispatchStart() {
        StateListener listener = callbacks;
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Does nothing until setListener has created dialogHandler; the code travels as arg1 of a
     * message with what 1.
     */
    public final void sendCode(int code) {
        Handler handler = this.dialogHandler;
        if (handler != null) {
            handler.obtainMessage(1, code, 0).sendToTarget();
        }
    }

    /**
     * Tells the listening group that this controller's work has stopped, once its result went
     * out.
     */
    public final void refresh() {
        StateListener listener = callbacks;
        if (listener != null) {
            listener.onStop();
        }
    }

    public final void setListener(ResultCallback callback) {
        this.listener = callback;
        // The handler is created only once and is kept when the listener is replaced later.
        if (this.dialogHandler == null) {
            CodeHandler handler = new CodeHandler(this);
            this.dialogHandler = handler;
        }
    }
}
