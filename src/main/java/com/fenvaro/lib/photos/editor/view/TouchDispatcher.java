/*
 * Serves as a single touch listener for five kinds of target. The kind given at construction
 * decides how the stored target is cast and handled. Kind 0 marks the mosaic editor's image layer
 * as processing while a finger is down. Kinds 1 and 2 show the video time bar and resume playback
 * when a detail or camera page is touched, then schedule a delayed task on release. Kind 3 closes
 * a showing SearchView, and any other kind toggles a DropdownToggle. Only kind 0 consumes the
 * event.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.MotionEvent;
import android.view.View;

import app.editor.PhotoEditorListener;
import checks.ParamChecks;
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailDelayedTask;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraPlaybackRunnable;
import com.google.android.material.search.SearchView;

import app.editor.text.SingleImageLayer;

public final class TouchDispatcher implements View.OnTouchListener {
    /**
     * Values 0 to 3 are handled explicitly and anything else falls to the DropdownToggle branch;
     * target must match the kind, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public TouchDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int kind = this.kind;
        Object target = this.target;
        switch(kind) {
            case 0: {
                MosaicEditFragment mosaicFragment = (MosaicEditFragment)target;
                int classInit = MosaicEditFragment.STATIC_ZERO;
                ParamChecks.checkParameterNotNull("this$0", mosaicFragment);
                SingleImageLayer imageLayer;
                PhotoEditorListener controller;
                // Action 0 is down and 1 is up: the flag is true while pressed and false after
                // release, with a refresh each time. Other actions leave it as it is.
                if (event.getAction() == 0) {
                    controller = mosaicFragment.editorController;
                    if (controller != null) {
                        imageLayer = controller.activity.imageLayer;
                        if (imageLayer != null) {
                            imageLayer.isProcessing = true;
                            imageLayer.refresh();
                        }
                    }
                } else if (event.getAction() == 1) {
                    controller = mosaicFragment.editorController;
                    if (controller != null) {
                        imageLayer = controller.activity.imageLayer;
                        if (imageLayer != null) {
                            imageLayer.isProcessing = false;
                            imageLayer.refresh();
                        }
                    }
                }

                // Returning true consumes the event, so the view's own touch handling does not
                // run.
                return true;
            }
            case 1: {
                BaseGalleryDetailFragment detailFragment = (BaseGalleryDetailFragment)target;
                int defaultPosition = BaseGalleryDetailFragment.DEFAULT_POSITION;
                ParamChecks.checkParameterNotNull("this$0", detailFragment);
                View timeLayout;
                // Masked actions: 0 down, 1 up, 3 cancel, 4 outside.
                switch(event.getActionMasked()) {
                    case 0:
                        // isReady takes the old pauseOnScroll value before pauseOnScroll is forced
                        // true below, so the order matters.
                        detailFragment.isReady = detailFragment.pauseOnScroll;
                        timeLayout = detailFragment.videoTimeLayout;
                        if (timeLayout == null) {
                            // Fails when the time layout was never bound, instead of dereferencing
                            // null.
                            ParamChecks.throwUninitializedProperty("mVideoTimeLayout");
                            throw null;
                        }

                        timeLayout.setVisibility(0);
                        DetailItemFragment page = detailFragment.getCurrentPageFragment();
                        if (page != null) {
                            page.resumeVideo();
                        }
                        View playButton = detailFragment.playButton;
                        if (playButton == null) {
                            ParamChecks.throwUninitializedProperty("mPlayBtn");
                            throw null;
                        }

                        playButton.setSelected(false);
                        // hasPendingLoad stays true while the finger is down; up, cancel and
                        // outside clear it.
                        detailFragment.hasPendingLoad = true;
                        detailFragment.pauseOnScroll = true;
                        break;
                    case 1:
                    case 3:
                    case 4:
                        detailFragment.hasPendingLoad = false;
                        timeLayout = detailFragment.videoTimeLayout;
                        if (timeLayout == null) {
                            ParamChecks.throwUninitializedProperty("mVideoTimeLayout");
                            throw null;
                        }

                        // Release, cancel or outside schedules DetailDelayedTask kind 2 on the
                        // fragment 400 ms later.
                        timeLayout.postDelayed(new DetailDelayedTask(detailFragment, 2), 400L);
                }

                // Returning false leaves the event to the view's own handling.
                return false;
            }
            case 2: {
                CameraDetailFragment cameraFragment = (CameraDetailFragment)target;
                int classInit = CameraDetailFragment.DEFAULT_MODE;
                ParamChecks.checkParameterNotNull("this$0", cameraFragment);
                View timeLayout;
                switch(event.getActionMasked()) {
                    case 0:
                        // ready takes the old touching value before touching is set true,
                        // following the same order as the detail branch.
                        cameraFragment.ready = cameraFragment.touching;
                        timeLayout = cameraFragment.videoTimeLayout;
                        if (timeLayout == null) {
                            ParamChecks.throwUninitializedProperty("mVideoTimeLayout");
                            throw null;
                        }

                        timeLayout.setVisibility(0);
                        DetailItemFragment page = cameraFragment.getCurrentPageFragment();
                        if (page != null) {
                            page.resumeVideo();
                        }
                        View playButton = cameraFragment.playButton;
                        if (playButton == null) {
                            ParamChecks.throwUninitializedProperty("mPlayBtn");
                            throw null;
                        }

                        playButton.setSelected(false);
                        cameraFragment.loading = true;
                        cameraFragment.touching = true;
                        break;
                    // Only up schedules the follow-up here; cancel and outside do nothing, and
                    // loading is not cleared in this branch.
                    case 1:
                        timeLayout = cameraFragment.videoTimeLayout;
                        if (timeLayout == null) {
                            ParamChecks.throwUninitializedProperty("mVideoTimeLayout");
                            throw null;
                        }

                        // CameraPlaybackRunnable kind 1 runs on the fragment after 1000 ms.
                        timeLayout.postDelayed(new CameraPlaybackRunnable(cameraFragment, 1), 1000L);
                }

                return false;
            }
            case 3: {
                SearchView searchView = (SearchView)target;
                // Any touch action hides the search view, but only while it is showing.
                if (searchView.isShowing()) {
                    searchView.hide();
                }
                return false;
            }
            default: {
                DropdownToggle endIconDelegate = (DropdownToggle) target;
                if (event.getAction() == 1) {
                    // If more than 300 ms have passed since the last activation, or the clock went
                    // backwards, dirty is cleared before toggling. For example, an up 1000 ms
                    // later resets it, while one 200 ms later keeps it true.
                    long elapsed = System.currentTimeMillis() - endIconDelegate.activatedAt;
                    if (elapsed < 0L || elapsed > 300L) {
                        endIconDelegate.dirty = false;
                    }
                    endIconDelegate.toggle();
                    // After toggling, the delegate is marked dirty and stamped with the current
                    // time for the next comparison.
                    endIconDelegate.dirty = true;
                    endIconDelegate.activatedAt = System.currentTimeMillis();
                }
                return false;
            }
        }
    }
}
