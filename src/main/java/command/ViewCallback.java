package command;

import android.view.View;

/** Told when a view was touched; true when the touch was handled. */
public interface ViewCallback {
    boolean onHandleTouched(View view);
}
