/*
 * Keeps a detail screen's current media item in step with updates for the same media, and for
 * camera details also receives the total width of the thumbnail strip. The type decides how the
 * owner is cast: 0 to ExemptDetailFragment, 1 to CameraDetailFragment and any other value to
 * CutoutDetailFragment. The owner passed in must therefore be of that class, or the first callback
 * fails with ClassCastException.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail;

import com.fenvaro.photos.gallery.common.lib.ui.view.ExemptDetailFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailBaseFragment;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDetailFragment;
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment;

import app.gallery.listener.MediaItemListener;
import app.video.thumb.ItemWidthChangeListener;

public final class MediaItemSyncListener implements ItemWidthChangeListener, MediaItemListener {
    public final int type;
    public final DetailBaseFragment owner;

    public MediaItemSyncListener(DetailBaseFragment detailBaseFragment, int type) {
        this.type = type;
        this.owner = detailBaseFragment;
    }

    /**
     * Other types ignore width changes; for type 1 the total is item width times count, e.g. 12
     * thumbs 60 wide give 720.
     */
    @Override
    public void onItemWidthChange(int count, int itemWidth) {
        // The camera detail's video strip: its full width maps playback progress to a scroll
        // distance.
        if (this.type == 1) {
            ((CameraDetailFragment) this.owner).setThumbsWidth(itemWidth * count);
        }
    }

    /**
     * An update applies only when a current item exists and has the same mediaId. Then only
     * filePath and displayName3 are copied into it, so the current item object stays the same and
     * its other fields are untouched.
     */
    @Override
    public void onMediaItemSelected(MediaItem mediaItem) {
        int type = this.type;
        DetailBaseFragment detailBaseFragment = this.owner;
        switch (type) {
            case 0:
                MediaItem currentItem = ((ExemptDetailFragment) detailBaseFragment).getCurrentItem();
                if (currentItem == null || currentItem.mediaId != mediaItem.mediaId) {
                    return;
                }
                currentItem.filePath = mediaItem.filePath;
                currentItem.displayName3 = mediaItem.displayName3;
                return;
            case 1:
                MediaItem currentItem2 = ((CameraDetailFragment) detailBaseFragment).getCurrentItem();
                if (currentItem2 == null || currentItem2.mediaId != mediaItem.mediaId) {
                    return;
                }
                currentItem2.filePath = mediaItem.filePath;
                currentItem2.displayName3 = mediaItem.displayName3;
                return;
            default:
                MediaItem currentItem3 = ((CutoutDetailFragment) detailBaseFragment).getCurrentItem();
                if (currentItem3 == null || currentItem3.mediaId != mediaItem.mediaId) {
                    return;
                }
                currentItem3.filePath = mediaItem.filePath;
                currentItem3.displayName3 = mediaItem.displayName3;
                return;
        }
    }
}
