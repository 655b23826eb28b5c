/*
 * Shows the outcome of a cutout save as a toast on the fragment's context, with the failure or
 * success message chosen by the type given at construction.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout;

import android.content.Context;
import android.widget.Toast;

import photo.gallery.editor.R;

import checks.ParamChecks;

public final class CutoutPostRunnable implements Runnable {
    // Selects the toast: 0 reports a failed save, anything else a successful one.
    public final int type;
    public final CutoutDetailFragment fragment;

    public CutoutPostRunnable(CutoutDetailFragment cutoutDetailFragment, int typeId) {
        this.type = typeId;
        this.fragment = cutoutDetailFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CutoutDetailFragment cutoutDetailFragment = this.fragment;
                ParamChecks.checkParameterNotNull("this$0", cutoutDetailFragment);
                Context context = cutoutDetailFragment.getContext();
                // getContext returns null once the fragment is detached, and in that case nothing
                // is shown.
                if (context != null) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, R.string.save_failed, 0).show();
                    return;
                }
                return;
            default:
                CutoutDetailFragment cutoutDetailFragment2 = this.fragment;
                ParamChecks.checkParameterNotNull("this$0", cutoutDetailFragment2);
                Context context2 = cutoutDetailFragment2.getContext();
                if (context2 != null) {
                    // Any type other than 0, including negative values, ends up here and reports
                    // success.
                    Toast.makeText(context2, R.string.save_succeed, 0).show();
                    return;
                }
                return;
        }
    }
}
