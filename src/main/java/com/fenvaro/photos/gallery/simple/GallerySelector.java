package com.fenvaro.photos.gallery.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import checks.ParamChecks;

import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

import provider.GalleryDirProvider;

import theme.ThemeHelper;

import app.util.CoroutineScopeProvider;

public final class GallerySelector {

    public static GallerySelector instance;

    public boolean initialized;

    public static final ThemeHelper themeHelper = new ThemeHelper(24, 0);

    public GallerySelector() {
    }

    /**
     * Opens the select screen for a result under requestCode; the selection bounds and the 4K flag
     * are passed through, the other options are fixed.
     */
    public static final void startSelectActivity(FragmentActivity activity, int requestCode, int minSelectCount, int maxSelectCount, boolean containVideo4K) {
        ParamChecks.checkParameter("activity", activity);
        Intent intent = new Intent(activity, CGallerySelectActivity.class);
        Bundle bundle = new Bundle();
        // The media type and the boolean options below are fixed for every caller of this method.
        bundle.putInt("args-media-type", 2);
        bundle.putInt("args-max-select-count", maxSelectCount);
        bundle.putInt("args-min-select-count", minSelectCount);
        bundle.putBoolean("args-contain-video-4K", containVideo4K);
        // The picker finishes itself after a selection, so the result goes back to the activity
        // that started it.
        bundle.putBoolean("args-finish-activity", true);
        bundle.putBoolean("key-full-screen", false);
        bundle.putBoolean("args-contain-camera-btn", true);
        bundle.putBoolean("args-contain-sample", false);
        bundle.putBoolean("args-filter-out-gif", false);
        bundle.putBoolean("args-dark-theme", false);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Delegates to ThemeHelper.startSelect with fixed media type 1 and fixed flags; only the
     * request code and select count vary.
     */
    public static final void startSelectFragment(Fragment fragment, int requestCode, int selectCount) {
        ParamChecks.checkParameter("fragment", fragment);
        ThemeHelper.startSelect(fragment, 1, requestCode, selectCount, false, true, false, 8064);
    }

    /**
     * Callers may call this repeatedly; only the first call on an instance starts the directory
     * setup.
     */
    public final void initialize(Context context, GalleryDirProvider galleryDirProvider) {
        ParamChecks.checkParameter("context", context);
        // The background setup runs only once per instance.
        if (!this.initialized) {
            // The flag is set right after launching, not when the work completes, so a failing
            // setup is not retried on this instance.
            okio.r_2.w(new CoroutineScopeProvider(), null, new CreatePrivateDirsAction(context, galleryDirProvider, null), 3);
            this.initialized = true;
        }
    }
}
