/*
 * Click listener that, whatever mode it was built with, asks the held photo editor activity to
 * show its exit dialog. Mode 0 and every other mode take the same path.
 */
package app.editor;

import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class ActionClickListener implements View.OnClickListener {

    private final int mode;

    private final PhotoEditorActivity activity;

    public ActionClickListener(PhotoEditorActivity photoEditorActivity, int mode) {
        this.mode = mode;
        this.activity = photoEditorActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The switch reads the stored mode, but both branches make the same call, so any mode
        // value ends in showExitDialog.
        int mode = this.mode;
        PhotoEditorActivity photoEditorActivity = this.activity;
        switch (mode) {
            case 0:
                int defaultMode = PhotoEditorActivity.NONE;
                photoEditorActivity.showExitDialog();
                return;
            default:
                int fallbackMode = PhotoEditorActivity.NONE;
                photoEditorActivity.showExitDialog();
                return;
        }
    }
}
