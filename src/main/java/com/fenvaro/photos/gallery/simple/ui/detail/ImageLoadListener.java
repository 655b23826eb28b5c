package com.fenvaro.photos.gallery.simple.ui.detail;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

/**
 * Hears the poster load of one detail page. Whether it loads or fails, the page of the item the
 * screen opened on then lets the postponed enter transition run, so the screen always appears.
 */
public final class ImageLoadListener implements RequestListener<Drawable> {

    public final DetailItemFragment fragment;
    public final MediaItem item;

    public ImageLoadListener(@NonNull DetailItemFragment fragment, @NonNull MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
        onPosterDone();
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        DetailUiHelper pagerCallback = fragment.pagerCallback;
        if (pagerCallback != null && item.equals(pagerCallback.fragment.getCurrentItem())) {
            pagerCallback.fragment.calculateDragOffset(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
        }
        onPosterDone();
        return false;
    }

    private void onPosterDone() {
        DetailUiHelper pagerCallback = fragment.pagerCallback;
        if (pagerCallback == null) {
            return;
        }
        DetailBaseFragment detail = pagerCallback.fragment;
        if (detail.ready || !item.equals(detail.getCurrentItem())) {
            return;
        }
        detail.ready = true;
        detail.onDetailReady();
        FragmentActivity activity = detail.getActivity();
        if (activity != null) {
            ActivityCompat.startPostponedEnterTransition(activity);
        }
        View view = detail.getView();
        if (view != null) {
            // A shared-element flight (300 ms by default) has landed by then.
            view.postDelayed(() -> DetailTransitionListener.showBars(detail), BARS_DELAY);
        }
    }

    /** How long after the enter transition is let go the bars show at the latest, in ms. */
    public static final long BARS_DELAY = 400L;
}
