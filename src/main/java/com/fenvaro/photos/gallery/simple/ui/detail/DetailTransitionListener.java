package com.fenvaro.photos.gallery.simple.ui.detail;

import android.transition.Transition;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Hears the shared-element enter of the detail screen. Once the picture has flown into place the
 * bars, kept transparent during the flight, fade in and the current video starts.
 */
public final class DetailTransitionListener implements Transition.TransitionListener {

    public final DetailBaseFragment fragment;

    public DetailTransitionListener(@NonNull DetailBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTransitionStart(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        transition.removeListener(this);
        if (fragment.getView() == null) {
            return;
        }
        showBars(fragment);
        fragment.playCurrentMedia();
        fragment.onDetailShown();
    }

    /**
     * Fades the bars in: at the end of the enter transition, and, since an activity entered without
     * a shared element (recreated, or opened with no scene options) runs no transition whose end
     * would do it, also a little after the postponed enter transition is let go.
     */
    public static void showBars(@NonNull DetailBaseFragment fragment) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.getMainContainer().animate().alpha(1f).start();
        ViewGroup topBar = fragment.getTopBarView();
        if (topBar != null) {
            topBar.animate().alpha(1f).start();
        }
    }

    @Override
    public void onTransitionCancel(@NonNull Transition transition) {
        onTransitionEnd(transition);
    }

    @Override
    public void onTransitionPause(@NonNull Transition transition) {
    }

    @Override
    public void onTransitionResume(@NonNull Transition transition) {
    }
}
