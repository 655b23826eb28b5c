/*
 * Handles taps on the camera detail screen, with one listener class serving two buttons through
 * the type field set at construction. Type 0 leaves the screen by turning off the activity
 * transition and then sending a back press. Every other type toggles video playback on the current
 * page fragment, records the result in the fragment's userPaused flag and flips the tapped view's
 * selected state, so the next tap takes the opposite branch.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;

import checks.ParamChecks;

public final class CameraClickListener implements View.OnClickListener {
    // Selects the action: 0 closes the screen, anything else toggles playback.
    public final int type;
    public final CameraDetailFragment fragment;

    public CameraClickListener(CameraDetailFragment cameraDetailFragment, int typeId) {
        this.type = typeId;
        this.fragment = cameraDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CameraDetailFragment cameraDetailFragment = this.fragment;
                int i = CameraDetailFragment.DEFAULT_MODE;
                ParamChecks.checkParameterNotNull("this$0", cameraDetailFragment);
                Activity activity = cameraDetailFragment.getActivity();
                if (activity != null) {
                    // Both transition animations are set to none before the back press so the
                    // screen closes without animation; if the fragment is detached, both steps are
                    // skipped.
                    activity.overridePendingTransition(0, 0);
                }
                FragmentActivity hostActivity = cameraDetailFragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.onBackPressed();
                    return;
                }
                return;
            default:
                CameraDetailFragment cameraDetailFragment2 = this.fragment;
                int i2 = CameraDetailFragment.DEFAULT_MODE;
                ParamChecks.checkParameterNotNull("this$0", cameraDetailFragment2);
                DetailItemFragment detailItemFragment = cameraDetailFragment2.getCurrentPageFragment();
                // With no current page fragment the tap does nothing, so the button's selected
                // state and userPaused stay as they were.
                if (detailItemFragment != null) {
                    boolean isSelected = view.isSelected();
                    // A selected button means playback is active; pressing it stops the video,
                    // otherwise the video is resumed.
                    if (isSelected) {
                        detailItemFragment.stopVideo();
                    } else {
                        detailItemFragment.resumeVideo();
                    }
                    // userPaused copies the old selected state and the view then flips, so a
                    // selected button stops the video, sets userPaused to true and ends up
                    // unselected.
                    cameraDetailFragment2.userPaused = isSelected;
                    view.setSelected(!isSelected);
                    return;
                }
                return;
        }
    }
}
