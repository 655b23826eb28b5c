/*
 * Runs one of several posted playback actions against a camera detail fragment, picked by the type
 * given at construction. Type 0 starts playback only while the fragment is not ready, not paused
 * by the user, not loading and not being touched. Type 1 hides the video time layout. Any other
 * type resumes the current page's video and then marks the play button selected, clears userPaused
 * and sets playing to true.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera;

import android.view.View;

import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;

import checks.ParamChecks;

public final class CameraPlaybackRunnable implements Runnable {
    // Selects the posted action: 0 shows the controls, 1 hides the time layout, anything else resumes.
    public final int type;
    public final CameraDetailFragment fragment;

    public CameraPlaybackRunnable(CameraDetailFragment cameraDetailFragment, int typeId) {
        this.type = typeId;
        this.fragment = cameraDetailFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CameraDetailFragment cameraDetailFragment = this.fragment;
                int i = CameraDetailFragment.DEFAULT_MODE;
                ParamChecks.checkParameterNotNull("this$0", cameraDetailFragment);
                // All four flags must be false for playback to start; if any one is true this
                // action does nothing, so a pause made by the user is not undone here.
                if (!cameraDetailFragment.ready && !cameraDetailFragment.userPaused && !cameraDetailFragment.loading && !cameraDetailFragment.touching) {
                    // Starts the video the way the default branch does.
                    new CameraPlaybackRunnable(cameraDetailFragment, 2).run();
                    return;
                }
                return;
            case 1:
                CameraDetailFragment cameraDetailFragment2 = this.fragment;
                int i2 = CameraDetailFragment.DEFAULT_MODE;
                ParamChecks.checkParameterNotNull("this$0", cameraDetailFragment2);
                View playbackLayout = cameraDetailFragment2.videoTimeLayout;
                if (playbackLayout != null) {
                    // 8 is View.GONE, so the layout also stops taking up space; a null layout is
                    // reported through throwUninitialized instead.
                    playbackLayout.setVisibility(8);
                    return;
                } else {
                    ParamChecks.throwUninitialized("mVideoTimeLayout");
                    throw null;
                }
            default:
                CameraDetailFragment cameraDetailFragment3 = this.fragment;
                ParamChecks.checkParameterNotNull("this$0", cameraDetailFragment3);
                DetailItemFragment sideButtonsLayout = cameraDetailFragment3.getCurrentPageFragment();
                // The video is resumed before the play button is checked, so a missing button
                // still leaves the video resumed by the time throwUninitialized is reached.
                if (sideButtonsLayout != null) {
                    sideButtonsLayout.resumeVideo();
                }
                View menuLayout = cameraDetailFragment3.playButton;
                if (menuLayout != null) {
                    menuLayout.setSelected(true);
                    cameraDetailFragment3.userPaused = false;
                    cameraDetailFragment3.playing = true;
                    return;
                } else {
                    ParamChecks.throwUninitialized("mPlayBtn");
                    throw null;
                }
        }
    }
}
