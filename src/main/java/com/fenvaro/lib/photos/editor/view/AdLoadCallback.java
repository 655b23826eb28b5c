package com.fenvaro.lib.photos.editor.view;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import adcallback.AdDisplayCallback;
import app.task.Job;

/**
 * Ad callback for the save screen. Once an ad loads, it shrinks the ad layout to the space that is
 * left.
 */
public final class AdLoadCallback implements AdDisplayCallback {

    public final int reservedHeight;
    public final SaveFragment owner;

    public AdLoadCallback(SaveFragment owner, int reservedHeight) {
        this.owner = owner;
        this.reservedHeight = reservedHeight;
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final boolean shouldLoad() {
        return true;
    }

    @Override
    public final void onFailed(String str) {
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onLoaded(Object obj) {
        Job job = (Job) obj;
        SaveFragment saveFragment = owner;
        // Ignored if the fragment is no longer attached or no ad arrived.
        if (saveFragment.getActivity() == null || job == null) {
            return;
        }
        saveFragment.adContainer.setVisibility(View.VISIBLE);
        // Shrink the ad area so it fits into the space left below the header
        int height = saveFragment.rootLayout.getHeight() - reservedHeight - saveFragment.headerView.getHeight();
        Log.e("SaveFragment", "loadAd =" + saveFragment.adLayout.getHeight());
        if (height < saveFragment.adLayout.getHeight()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) saveFragment.adLayout.getLayoutParams();
            layoutParams.height = height;
            saveFragment.adLayout.setLayoutParams(layoutParams);
        }
    }
}
