package callback;

import kotlin.Function;

import listener.ConfirmListener;

/**
 * A dialog's confirm action: index 0 to 3 take no argument (kotlin Function0), other indexes take
 * the dialog's checked state (Function1).
 */
public final class ConfirmCallback implements ConfirmListener {
    public final int index;
    public final Function action;

    public ConfirmCallback(int index, Function action) {
        this.index = index;
        this.action = action;
    }
}
