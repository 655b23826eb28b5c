/*
 * Reacts to banner ad events for a SaveFragment. Only the shown event does anything: it reveals
 * the ad card and caps the banner height to the room the fragment has left below its top layout.
 * The load, failure and click callbacks are empty, and shouldAddView always answers true.
 */
package com.fenvaro.lib.photos.editor.view;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import e9.AdDisplayCallback;
import app.task.Job;

public final class AdLoadCallback implements AdDisplayCallback {

    /**
     * Pixels taken off the fragment's height, together with the top layout's height, when working
     * out the room left for the banner.
     */
    public final int reservedHeight;
    public final SaveFragment owner;

    public AdLoadCallback(SaveFragment owner, int reservedHeight) {
        this.owner = owner;
        this.reservedHeight = reservedHeight;
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final boolean shouldAddView() {
        return true;
    }

    @Override
    public final void onFailure(String str) {
    }

    @Override
    public final void onClicked() {
    }

    @Override
    public final void onAdShown(Job obj) {
        Job job = (Job) obj;
        SaveFragment saveFragment = owner;
        // A detached fragment or a missing job leaves the layout untouched.
        if (saveFragment.getActivity() == null || job == null) {
            return;
        }
        saveFragment.adCardLayout.setVisibility(View.VISIBLE);
        // Shrink the ad area so it fits into the space left below the header
        int height = saveFragment.fragmentLayout.getHeight() - reservedHeight - saveFragment.topLayout.getHeight();
        Log.e("SaveFragment", "loadAd =" + saveFragment.bannerLayout.getHeight());
        // The banner can only shrink here, never grow. For example, fragment 1600 minus reserved
        // 900 minus top 200 leaves 500, so a 600-high banner is set to 500, while a 400-high
        // banner keeps its height.
        if (height < saveFragment.bannerLayout.getHeight()) {
            // The cast requires the banner to sit directly inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) saveFragment.bannerLayout.getLayoutParams();
            layoutParams.height = height;
            saveFragment.bannerLayout.setLayoutParams(layoutParams);
        }
    }
}
