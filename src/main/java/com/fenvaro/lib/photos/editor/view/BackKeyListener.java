/*
 * Key listener for a dialog shown by EditorCutoutFragment. A back press calls the fragment's
 * showLoadingDialog and consumes the event. Every other key returns false and gets the dialog's
 * normal handling.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

import checks.ParamChecks;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final EditorCutoutFragment owner;

    public BackKeyListener(EditorCutoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int index = EditorCutoutFragment.INITIAL_MODE;
        EditorCutoutFragment instance = owner;
        ParamChecks.checkNotNull("this$0", instance);
        // 4 is the back key
        if (keyCode == 4) {
            instance.showLoadingDialog();
            // Returning true stops the dialog's default back handling, so it does not cancel
            // itself.
            return true;
        }
        return false;
    }
}
