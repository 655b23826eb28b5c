package com.fenvaro.photos.gallery.simple.ui.detail;

import android.view.View;

import androidx.annotation.NonNull;

import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView;

import app.video.ProgressListener;

/**
 * Hears one detail page's zoomable image (loaded, failed, double-tapped) and its video progress.
 */
public final class DetailListenerHolder extends SubsamplingScaleImageView.DefaultOnImageEventListener
        implements SubsamplingScaleImageView.OnDoubleTapClickListener, ProgressListener {

    public final DetailItemFragment owner;

    public DetailListenerHolder(@NonNull DetailItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReady() {
        // The full image replaces the poster once its first tiles can be drawn.
        owner.mScaleImageView.setVisibility(View.VISIBLE);
        owner.mImageView.setVisibility(View.GONE);
    }

    @Override
    public void onImageLoadError(Exception e) {
        // The poster stays the visible view when the image can't be decoded.
        owner.mImageView.setVisibility(View.VISIBLE);
        owner.mScaleImageView.setVisibility(View.GONE);
    }

    @Override
    public void onDoubleTapClick() {
        // A double tap zooms the image, and the bars make way for it.
        DetailUiHelper pagerCallback = owner.pagerCallback;
        if (pagerCallback != null && !pagerCallback.isFullScreen) {
            pagerCallback.toggleFullscreen();
        }
    }

    @Override
    public void onProgress(long position, long duration) {
        DetailUiHelper pagerCallback = owner.pagerCallback;
        if (pagerCallback != null) {
            pagerCallback.fragment.onVideoProgress(position, duration);
        }
    }
}
