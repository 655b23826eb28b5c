/*
 * A PhotosFragment that supplies its own layout and hides a loading progress view once a non-empty
 * media result arrives. onViewReady must run before onMediaDataLoaded, because the latter needs
 * the progress view captured there.
 */
package com.fenvaro.photos.gallery.ui.fragment.home;

import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment;

import java.util.Collection;

import media.MediaData;

import photo.gallery.editor.R;

import checks.ParamChecks;

public class HomePhotosFragment extends PhotosFragment {
    public ViewGroup loadingProgress;
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_gallery_photos;
    }

    @Override
    public final void onViewReady(View view) {
        ParamChecks.checkNotNullParameter("view", view);
        super.onViewReady(view);
        View ViewById = view.findViewById(R.id.loading_progress);
        ParamChecks.checkNotNullExpression("view.findViewById(R.id.loading_progress)", ViewById);
        // If this is still null when data arrives, onMediaDataLoaded throws through
        // throwUninitialized.
        this.loadingProgress = (ViewGroup) ViewById;
    }

    @Override
    public final void onMediaDataLoaded(MediaData data) {
        ParamChecks.checkNotNullParameter("data", data);
        super.onMediaDataLoaded(data);
        View view = this.loadingProgress;
        if (view == null) {
            ParamChecks.throwUninitialized("mLoadingProgressBar");
            throw null;
        }
        // The spinner is hidden only while it is still visible and the result is non-empty. An
        // empty result leaves it showing, and once it is gone later loads skip this step.
        if (view.getVisibility() == View.VISIBLE) {
            if (!((Collection) data.result).isEmpty()) {
                View view2 = this.loadingProgress;
                if (view2 == null) {
                    ParamChecks.throwUninitialized("mLoadingProgressBar");
                    throw null;
                }
                // 8 is View.GONE, so the hidden view takes no layout space.
                view2.setVisibility(8);
            }
        }
    }
}
