/*
 * Click handler shared by both ControlDialog buttons. Code 0 only cancels, and any other code runs
 * invokeCallback first, so the callback reads the dialog's state before it closes.
 */
package gallery.dialog;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    public final int action;

    public final ControlDialog dialog;

    public DialogClickListener(ControlDialog dialog, int i) {
        this.action = i;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ControlDialog dialog = this.dialog;
        switch (action) {
            case 0 -> {
                dialog.cancel();
            }
            default -> {
                dialog.invokeCallback();
                dialog.cancel();
            }
        }
    }
}
