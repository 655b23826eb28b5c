package privacy;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import action.ActionCallback;
import photo.gallery.editor.R;

/** Asks whether the selected items go to the private album; callback runs on confirm. */
public final class EncryptDialog {
    public final Context context;
    public ActionCallback callback;

    public EncryptDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.encrypt_dialog_title)
                .setMessage(R.string.encrypt_dialog_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.run();
                    }
                })
                .show();
    }
}
