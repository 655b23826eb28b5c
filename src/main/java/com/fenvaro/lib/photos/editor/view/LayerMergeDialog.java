/*
 * Confirmation dialog for merging layers. Cancel only dismisses the dialog. OK dismisses it and
 * then, through mergeCallback's target LayerMergePopup, closes that popup and asks the host
 * PhotoEditorActivity to save with mergeSave raised. onCreate inflates the layout and wires both
 * buttons. onStart sizes and dims the window.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.ui.cache.CacheHandler;
import merge.MergeRequest;
import photo.gallery.editor.R;

public final class LayerMergeDialog extends Dialog implements View.OnClickListener {

    public final LayoutInflater inflater;
    /**
     * Set by LayerMergePopup before show; its target is the popup whose pendingMerge and layers
     * are read on OK.
     */
    public CacheHandler mergeCallback;
    public AppCompatTextView okButton;
    public AppCompatTextView cancelButton;
    public View contentView;

    public LayerMergeDialog(Activity activity) {
        super(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.editor_dialog_layer_merge_cancel) {
            dismiss();
            return;
        }
        // Clicks on other views, or OK without a callback, do nothing.
        if (v.getId() != R.id.editor_dialog_layer_merge_ok || mergeCallback == null) {
            return;
        }
        dismiss();
        CacheHandler cacheHandler = mergeCallback;
        // The merge goes ahead only when the popup holds a pending request and at least one layer.
        // Otherwise OK just closes the dialog.
        if (((LayerMergePopup) cacheHandler.target).pendingMerge == null) {
            return;
        }
        if (((LayerMergePopup) cacheHandler.target).layers.size() <= 0) {
            return;
        }
        MergeRequest mergeRequest = ((LayerMergePopup) cacheHandler.target).pendingMerge;
        ((LayerMergePopup) mergeRequest.popup).dismiss();
        PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) mergeRequest.host;
        // The flag is raised before saveImage runs, so it is already set during that save.
        photoEditorActivity.mergeSave = true;
        photoEditorActivity.saveImage(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        contentView = inflater.inflate(R.layout.editor_dialog_layer_merge, null);
        setContentView(contentView);
        cancelButton = contentView.findViewById(R.id.editor_dialog_layer_merge_cancel);
        okButton = contentView.findViewById(R.id.editor_dialog_layer_merge_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is 95% of the screen, so 1080 pixels gives 1026. A height of -2 is WRAP_CONTENT,
        // and dimAmount darkens what lies behind by half.
        attributes.width = (int) (((float) displayMetrics.widthPixels) * 0.95f);
        attributes.height = -2;
        attributes.dimAmount = 0.5f;
        getWindow().setAttributes(attributes);
    }
}
