/*
 * Receives the cancel and confirm button taps from TipDialog.
 */
package com.fenvaro.lib.photos.editor.view;

public interface TipClickListener {
    void onCancel();
    void onConfirm();
}
