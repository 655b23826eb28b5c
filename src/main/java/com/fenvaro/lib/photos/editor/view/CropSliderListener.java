/*
 * Feeds a crop slider's value into a CropFragment. Kind 0 drives the horizontal stretch and every
 * other kind drives the vertical one. Each progress callback stores the value on the fragment and
 * copies it into the fragment's shared cropState as skewX or skewY. It then hands that state to
 * the activity's crop view to redraw. The reset button for the moved axis is enabled only while
 * its value is nonzero, so a slider back at 0 leaves nothing to reset.
 */
package com.fenvaro.lib.photos.editor.view;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.ProgressListener;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;

import editor.flip.CropTransformer;
import options.EditorHost;

public final class CropSliderListener implements ProgressListener {

    /**
     * Selects the axis: 0 for horizontal stretch, any other value for vertical stretch.
     */
    public final int kind;

    public final CropFragment owner;

    /**
     * Dismiss and next events do no work for these sliders; only progress changes matter.
     */
    @Override // com.fenvaro.lib.photos.editor.widget.ProgressListener
    public final void onDismiss() {
    }

    @Override // com.fenvaro.lib.photos.editor.widget.ProgressListener
    public final void onNext() {
    }

    @Override // com.fenvaro.lib.photos.editor.widget.ProgressListener
    public final void updateProgress(TextProgressView textProgressView, int value) {

        int kind = this.kind;
        boolean z = true;
        CropFragment cropRatioFragment = this.owner;
        switch (kind) {
            case 0:
                // The x label is refreshed here, before any host check, so it follows the slider
                // even when no crop view exists.
                cropRatioFragment.xStretch = value;
                cropRatioFragment.xStretchValue.setText("" + cropRatioFragment.xStretch);
                // The host is cast to PhotoEditorActivity. Without a host or a crop view, the
                // value stays on the fragment but nothing is redrawn.
                EditorHost host = cropRatioFragment.host;
                if (host != null) {
                    PhotoEditorActivity activity = (PhotoEditorActivity) host;
                    CropControllerView photoCropView = activity.cropView;
                    if (photoCropView != null) {
                        // cropState is the fragment's one transformer, so setting skewX keeps any
                        // skewY already set, and the view receives both.
                        CropTransformer transformer = cropRatioFragment.cropState;
                        transformer.skewX = cropRatioFragment.xStretch;
                        photoCropView.applyCropParameter(transformer);
                        // Example: a value of 12 enables the reset button, and a value of 0
                        // disables it.
                        if (cropRatioFragment.xStretch == 0) {
                            z = false;
                        }
                        cropRatioFragment.xStretchReset.setEnabled(z);
                        cropRatioFragment.xStretchValue.setText("" + cropRatioFragment.xStretch);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Unlike the x branch, the y label is updated only after a crop view has taken the
                // value.
                cropRatioFragment.yStretch = value;
                EditorHost host2 = cropRatioFragment.host;
                if (host2 != null) {
                    PhotoEditorActivity activity2 = (PhotoEditorActivity) host2;
                    CropControllerView cropView = activity2.cropView;
                    if (cropView != null) {
                        CropTransformer transformer2 = cropRatioFragment.cropState;
                        transformer2.skewY = value;
                        cropView.applyCropParameter(transformer2);
                        if (cropRatioFragment.yStretch == 0) {
                            z = false;
                        }
                        cropRatioFragment.yStretchReset.setEnabled(z);
                        cropRatioFragment.yStretchValue.setText("" + cropRatioFragment.yStretch);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public CropSliderListener(CropFragment cropRatioFragment, int i) {
        this.kind = i;
        this.owner = cropRatioFragment;
    }
}
