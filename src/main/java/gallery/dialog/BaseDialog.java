package gallery.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the gallery's dialogs (control, input, progress, sort, settings): an AppCompat dialog in
 * the given theme.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
