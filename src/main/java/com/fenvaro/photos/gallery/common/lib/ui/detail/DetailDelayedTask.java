/*
 * Performs one delayed UI step on a detail screen, with the type choosing which step runs against
 * the owning BaseGalleryDetailFragment. Type 0 switches to full screen when nothing blocks it.
 * Type 1 finishes showing the detail and moves the bottom drag layout below its position. Type 2
 * and any other type resume a paused video and hide the video time bar. Each step reads and writes
 * the fragment's fields and views directly, so it must run on the main thread once those views are
 * set, or the missing view check throws.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail;

import android.view.View;

import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;

import checks.ParamChecks;

public final class DetailDelayedTask implements Runnable {
    public final int type;
    public final BaseGalleryDetailFragment owner;

    public DetailDelayedTask(BaseGalleryDetailFragment baseDetailFragment, int type) {
        this.type = type;
        this.owner = baseDetailFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        BaseGalleryDetailFragment baseDetailFragment = this.owner;
        switch (type) {
            case 0:
                int defaultPosition = BaseGalleryDetailFragment.DEFAULT_POSITION;
                ParamChecks.requireParam("this$0", baseDetailFragment);
                // Any single blocking condition cancels the step, and nothing here posts it again,
                // so a later retry needs a new post.
                if (baseDetailFragment.ready || baseDetailFragment.isPaused || baseDetailFragment.isSlideHidden || baseDetailFragment.hasPendingLoad || baseDetailFragment.isDragging()) {
                    return;
                }
                baseDetailFragment.setFullScreen(true);
                baseDetailFragment.updateBackground(true);
                return;
            case 1:
                int defaultPosition2 = BaseGalleryDetailFragment.DEFAULT_POSITION;
                ParamChecks.requireParam("this$0", baseDetailFragment);
                View view = baseDetailFragment.dragBottomLayout;
                if (view == null) {
                    ParamChecks.throwUninitialized("mDragBottomLayout");
                    throw null;
                }
                // onDetailReady runs only if the layout is VISIBLE (0), but the layout is moved in
                // either case.
                if (view.getVisibility() == 0) {
                    baseDetailFragment.onDetailReady();
                }
                View view2 = baseDetailFragment.dragBottomLayout;
                if (view2 == null) {
                    ParamChecks.throwUninitialized("mDragBottomLayout");
                    throw null;
                }
                // Translating by its own height pushes the layout fully below where it was laid
                // out; e.g. a 240-pixel layout gets translationY 240, and before layout the height
                // is 0, so it does not move.
                view2.setTranslationY(view2.getHeight());
                return;
            case 2:
                int defaultPosition3 = BaseGalleryDetailFragment.DEFAULT_POSITION;
                ParamChecks.requireParam("this$0", baseDetailFragment);
                // Unlike the default branch, a pending load stops this one completely, so the time
                // layout stays as it was.
                if (baseDetailFragment.hasPendingLoad) {
                    return;
                }
                // Only a paused video not yet marked ready is resumed; setting isPaused false and
                // isReady true afterwards stops a second run from resuming it again.
                if (baseDetailFragment.isPaused && !baseDetailFragment.isReady) {
                    DetailItemFragment currentPageFragment = baseDetailFragment.getCurrentPageFragment();
                    if (currentPageFragment != null) {
                        currentPageFragment.resumeVideo();
                    }
                    View view3 = baseDetailFragment.playButton;
                    if (view3 == null) {
                        ParamChecks.throwUninitialized("mPlayBtn");
                        throw null;
                    }
                    view3.setSelected(true);
                    baseDetailFragment.isPaused = false;
                    baseDetailFragment.isReady = true;
                }
                View view4 = baseDetailFragment.videoTimeLayout;
                if (view4 != null) {
                    // INVISIBLE (4) hides the time layout but keeps its space, so the views around
                    // it do not shift.
                    view4.setVisibility(4);
                    return;
                } else {
                    ParamChecks.throwUninitialized("mVideoTimeLayout");
                    throw null;
                }
            default:
                // Same as type 2, but without the pending-load check.
                ParamChecks.requireParam("this$0", baseDetailFragment);
                if (baseDetailFragment.isPaused && !baseDetailFragment.isReady) {
                    DetailItemFragment currentPageFragment2 = baseDetailFragment.getCurrentPageFragment();
                    if (currentPageFragment2 != null) {
                        currentPageFragment2.resumeVideo();
                    }
                    View view5 = baseDetailFragment.playButton;
                    if (view5 == null) {
                        ParamChecks.throwUninitialized("mPlayBtn");
                        throw null;
                    }
                    view5.setSelected(true);
                    baseDetailFragment.isPaused = false;
                    baseDetailFragment.isReady = true;
                }
                View view6 = baseDetailFragment.videoTimeLayout;
                if (view6 != null) {
                    view6.setVisibility(4);
                    return;
                } else {
                    ParamChecks.throwUninitialized("mVideoTimeLayout");
                    throw null;
                }
        }
    }
}
