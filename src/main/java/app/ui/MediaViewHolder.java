/*
 * Concrete MediaHolder with no additions that uses the base binding and repeats the listener null
 * check after the base constructor.
 */
package app.ui;

import android.view.View;

import app.gallery.listener.HolderListener;

import checks.ParamChecks;

public final class MediaViewHolder extends MediaHolder {

    public MediaViewHolder(View mediaHolderView, HolderListener mediaFragment) {
            super(mediaHolderView, mediaFragment);
        ParamChecks.checkNotNullParameter("mediaHoldListener", mediaFragment);
    }



}
