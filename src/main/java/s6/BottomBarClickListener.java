/*
 * Handles clicks for the buttons of a GalleryDetailBottomControlBar, with index picking the
 * action. Index 0 toggles the favourite flag, 1 selects all, 2 cancels and any other value
 * refreshes. Each action is reported to the bar's AlbumActionListener when one is set.
 */
package s6;

import android.view.View;

import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar;

import app.gallery.listener.AlbumActionListener;

import checks.ParamChecks;

public final class BottomBarClickListener implements View.OnClickListener {
    public final int index;
    public final GalleryDetailBottomControlBar bar;

    public BottomBarClickListener(GalleryDetailBottomControlBar bar, int index) {
        this.index = index;
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        GalleryDetailBottomControlBar galleryDetailBottomControlBar = this.bar;
        switch (index) {
            case 0: {
                int defaultValue = GalleryDetailBottomControlBar.DEFAULT_VALUE;
                ParamChecks.checkParameter("this$0", galleryDetailBottomControlBar);
                // The flag is flipped before the callback runs, so the callback gets the new
                // value, and the toggle happens even when no callback is set.
                galleryDetailBottomControlBar.setMFavorited(!galleryDetailBottomControlBar.mFavorited);
                AlbumActionListener mCallback = galleryDetailBottomControlBar.getMCallback();
                if (mCallback != null) {
                    // For example, a bar with mFavorited false becomes true, and
                    // onSelectionModeChanged(true) is called.
                    mCallback.onSelectionModeChanged(galleryDetailBottomControlBar.mFavorited);
                }
                return;
            }
            case 1: {
                int defaultValue = GalleryDetailBottomControlBar.DEFAULT_VALUE;
                ParamChecks.checkParameter("this$0", galleryDetailBottomControlBar);
                AlbumActionListener mCallback = galleryDetailBottomControlBar.getMCallback();
                if (mCallback != null) {
                    // With no callback set, select-all, cancel and refresh clicks do nothing.
                    mCallback.onSelectAll();
                    return;
                }
                return;
            }
            case 2: {
                int defaultValue = GalleryDetailBottomControlBar.DEFAULT_VALUE;
                ParamChecks.checkParameter("this$0", galleryDetailBottomControlBar);
                AlbumActionListener mCallback = galleryDetailBottomControlBar.getMCallback();
                if (mCallback != null) {
                    mCallback.onCancel();
                    return;
                }
                return;
            }
            // Any index other than 0, 1 and 2 lands here and triggers onRefresh.
            default: {
                int defaultValue = GalleryDetailBottomControlBar.DEFAULT_VALUE;
                ParamChecks.checkParameter("this$0", galleryDetailBottomControlBar);
                AlbumActionListener mCallback = galleryDetailBottomControlBar.getMCallback();
                if (mCallback != null) {
                    mCallback.onRefresh();
                    return;
                }
                return;
            }
        }
    }
}
