package action;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs the given action when a dialog is confirmed; kind tells the callers apart. */
public final class ActionCallback implements Runnable {
    public final Function0<Unit> action;
    public final int kind;

    public ActionCallback(Function0<Unit> action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        action.invoke();
    }
}
