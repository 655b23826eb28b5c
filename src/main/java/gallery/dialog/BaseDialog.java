package gallery.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The gallery's dialog base (ControlDialog, InputDialog, ProgressDialog, SortDialog and the
 * settings dialogs): a Dialog with the given theme, 0 meaning the context's dialog theme.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
