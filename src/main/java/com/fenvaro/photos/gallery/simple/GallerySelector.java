/*
 * Launches the gallery select screen for a result, packing its options into the intent's extras,
 * and reads the chosen paths or uris back from the result intent. Most static methods on the outer
 * class forward to the single Companion object, which holds the launching and reading logic. The
 * one process-wide selector is created lazily by Companion.getInstance. initialize starts a
 * background coroutine once per instance that runs CreatePrivateDirsAction with the given
 * directory provider.
 */
package com.fenvaro.photos.gallery.simple;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import checks.ParamChecks;

import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

import provider.GalleryDirProvider;

import app.util.CoroutineScopeProvider;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class GallerySelector {

    /**
     * Written by Companion.getInstance on its first call and returned unchanged after that.
     */
    public static GallerySelector instance;

    /**
     * Stays false until the first initialize call, then blocks any further setup on this instance.
     */
    public boolean initialized;

    public static final Companion Companion = new Companion();

    public GallerySelector() {
    }

    /**
     * The activity variant also sends a minimum count, full-screen off, sample off and dark theme
     * off, which the fragment variants never set. The result arrives in the activity's
     * onActivityResult under requestCode.
     */
    public static final void startSelectActivity(FragmentActivity activity, int requestCode, int minSelectCount, int maxSelectCount, boolean containVideo4K) {
        ParamChecks.checkParameter("activity", activity);
        Intent intent = new Intent(activity, CGallerySelectActivity.class);
        Bundle bundle = new Bundle();
        // The media type is fixed at 2 here; callers cannot choose it.
        bundle.putInt("args-media-type", 2);
        bundle.putInt("args-max-select-count", maxSelectCount);
        bundle.putInt("args-min-select-count", minSelectCount);
        bundle.putBoolean("args-contain-video-4K", containVideo4K);
        // All three launch paths set this flag to true.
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
     * Delegates to Companion.startSelect with fixed request code 1 and fixed flags; only the
     * media type and select count vary.
     */
    public static final void startSelectFragment(Fragment fragment, int mediaType, int selectCount) {
        ParamChecks.checkParameter("fragment", fragment);
        // selectCount becomes the maximum count. The 4K flag is false, GIF filtering is on and the
        // camera button is off.
        Companion.startSelect(fragment, 1, mediaType, selectCount, false, true, false);
    }

    public static final GallerySelector getInstance() {
        return Companion.getInstance();
    }

    public static final void startSelect(Fragment fragment, int requestCode, int mediaType, int maxSelectCount, boolean containVideo4K, boolean filterOutGif, boolean containCameraBtn) {
        Companion.startSelect(fragment, requestCode, mediaType, maxSelectCount, containVideo4K, filterOutGif, containCameraBtn);
    }

    public static final ArrayList<String> getPaths(Intent data) {
        return Companion.getPaths(data);
    }

    public static final ArrayList<Uri> getSelectedUris(Intent data) {
        return Companion.getSelectedUris(data);
    }

    /**
     * Only context is checked for null; galleryDirProvider is handed to the action as given. This
     * returns at once, before the directories are made.
     */
    public final void initialize(Context context, GalleryDirProvider galleryDirProvider) {
        ParamChecks.checkParameter("context", context);
        // The background setup runs only once per instance.
        if (!this.initialized) {
            CreatePrivateDirsAction action = new CreatePrivateDirsAction(context, galleryDirProvider);
            // The action runs in a new CoroutineScopeProvider scope, so it is not tied to any
            // screen's lifecycle.
            BuildersKt.launch(new CoroutineScopeProvider(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> action.run(continuation));
            // The flag is set as soon as the job is launched, not when it finishes. A second call
            // made while the job is still running does nothing, and a job that fails is not
            // started again.
            this.initialized = true;
        }
    }

    /**
     * Holds the logic behind the outer class's static methods; it is reached through the single
     * Companion field.
     */
    public static final class Companion {

        /** The one selector of the process, made on first use. */
        public final synchronized GallerySelector getInstance() {
            // The method is synchronized on the Companion object, so two threads calling at once
            // cannot each create a selector.
            if (GallerySelector.instance == null) {
                GallerySelector.instance = new GallerySelector();
            }
            return GallerySelector.instance;
        }

        /**
         * Opens the select screen from a fragment for a result under requestCode; mediaType is 1 all,
         * 2 images, 4 videos.
         */
        public final void startSelect(Fragment fragment, int requestCode, int mediaType, int maxSelectCount, boolean containVideo4K, boolean filterOutGif, boolean containCameraBtn) {
            ParamChecks.checkParameter("fragment", fragment);
            // requireContext throws when the fragment is not attached, so this must be called
            // while the fragment is added.
            Intent intent = new Intent(fragment.requireContext(), CGallerySelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("args-media-type", mediaType);
            bundle.putInt("args-max-select-count", maxSelectCount);
            bundle.putBoolean("args-contain-video-4K", containVideo4K);
            bundle.putBoolean("args-filter-out-gif", filterOutGif);
            bundle.putBoolean("args-contain-camera-btn", containCameraBtn);
            bundle.putBoolean("args-finish-activity", true);
            intent.putExtras(bundle);
            // Going through the fragment sends the result to its own onActivityResult under
            // requestCode, not to the host activity's.
            fragment.startActivityForResult(intent, requestCode);
        }

        /** As startSelect, with a minimum count, for the editor's add-image flows. */
        public final void startSelectFromFragment(Fragment fragment, int requestCode, int minSelectCount, int maxSelectCount, boolean containVideo4K, boolean filterOutGif, boolean containCameraBtn) {
            ParamChecks.checkParameter("fragment", fragment);
            Intent intent = new Intent(fragment.requireContext(), CGallerySelectActivity.class);
            Bundle bundle = new Bundle();
            // Media type 2 is fixed here, unlike startSelect, which takes it from the caller.
            bundle.putInt("args-media-type", 2);
            bundle.putInt("args-min-select-count", minSelectCount);
            bundle.putInt("args-max-select-count", maxSelectCount);
            bundle.putBoolean("args-contain-video-4K", containVideo4K);
            bundle.putBoolean("args-filter-out-gif", filterOutGif);
            bundle.putBoolean("args-contain-camera-btn", containCameraBtn);
            bundle.putBoolean("args-finish-activity", true);
            intent.putExtras(bundle);
            fragment.startActivityForResult(intent, requestCode);
        }

        /** The uris of a picker result, empty when it holds none. */
        public final ArrayList<Uri> getSelectedUris(Intent data) {
            ParamChecks.checkParameter("data", data);
            ArrayList<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
            // A missing extra yields a new empty list each call, so callers never share or
            // null-check it.
            return uris != null ? uris : new ArrayList<>();
        }

        /** The file paths of a picker result, empty when it holds none. */
        public final ArrayList<String> getPaths(Intent data) {
            ParamChecks.checkParameter("data", data);
            // Paths and uris use separate keys, so one result intent can carry both lists.
            ArrayList<String> paths = data.getStringArrayListExtra("key-select-paths");
            return paths != null ? paths : new ArrayList<>();
        }
    }
}
