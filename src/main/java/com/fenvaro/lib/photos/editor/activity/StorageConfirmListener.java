package com.fenvaro.lib.photos.editor.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.fenvaro.lib.photos.editor.view.TipClickListener;
import com.fenvaro.lib.photos.editor.view.TipDialog;

import photo.gallery.editor.R;

/**
 * The buttons of the storage screen's confirm dialog: confirm returns the chosen save folder to
 * the settings screen (RESULT_OK, extra "storagePath"), cancel just closes the screen.
 */
public final class StorageConfirmListener implements TipClickListener {
    public final StorageActivity activity;
    public final String storagePath;
    public final String resultPath;
    public final TipDialog dialog;

    public StorageConfirmListener(StorageActivity activity, String storagePath, String resultPath, TipDialog dialog) {
        this.activity = activity;
        this.storagePath = storagePath;
        this.resultPath = resultPath;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }

    /**
     * A non-empty storage path returns the result path; otherwise the activity's root path is
     * returned. -1 is Activity.RESULT_OK.
     */
    @Override
    public final void onConfirm() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(storagePath)) {
            intent.putExtra("storagePath", resultPath);
        } else {
            intent.putExtra("storagePath", activity.rootPath);
        }
        activity.setResult(-1, intent);
        dialog.dismiss();
        activity.finish();
        activity.overridePendingTransition(0, R.anim.editor_slide_right_out);
    }
}
