package com.fenvaro.photos.gallery.simple.ui.detail;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenvaro.photos.gallery.simple.widget.video.GalleryVideoView;

/**
 * A step a detail page runs later, by kind: 0 resumes the video paused by the activity pause,
 * 1 swaps the poster for the zoomable image once it is ready, 2 swaps the poster for the first
 * rendered video frame, 3 starts a prepared video.
 */
public final class DetailDelayedAction implements Runnable {

    public final DetailItemFragment fragment;
    public final int kind;

    public DetailDelayedAction(@NonNull DetailItemFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The page may have lost its view while the action waited.
        if (fragment.getView() == null) {
            return;
        }
        switch (kind) {
            case 0:
                fragment.resumeVideo();
                break;
            case 1:
                if (fragment.mScaleImageView != null && fragment.mScaleImageView.isReady()) {
                    fragment.mScaleImageView.setVisibility(View.VISIBLE);
                    fragment.mImageView.setVisibility(View.GONE);
                }
                break;
            case 2:
                fragment.setVideoVisible(true);
                fragment.mImageView.setVisibility(View.GONE);
                break;
            default:
                GalleryVideoView videoView = fragment.videoView;
                if (videoView != null) {
                    videoView.resumePlayback();
                    fragment.setVideoVisible(true);
                    DetailUiHelper pagerCallback = fragment.pagerCallback;
                    if (pagerCallback != null) {
                        pagerCallback.resumeAudio();
                    }
                }
                break;
        }
    }
}
