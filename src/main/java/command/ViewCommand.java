package command;

import android.view.View;

/** A command run on a view; true when it was handled. */
public interface ViewCommand {
    boolean onHandleTouched(View view);
}
