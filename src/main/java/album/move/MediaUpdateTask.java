/*
 * Sets or clears the favorite flag on a batch of images and videos and on their featured rows.
 * processItem resolves each item to its plain row and featured row and records them in per-kind
 * lists only when the flag actually changes. commitChanges writes each non-empty list to the DAO
 * in one batch call and sends all changed plain items to the callback once. The lists only grow,
 * so commitChanges writes whatever earlier processItem calls collected.
 */
package album.move;

import com.fenvaro.photos.gallery.data.DataSourceContract;
import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.MediaRepositoryImpl;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;

import java.util.ArrayList;
import java.util.List;

import task.MediaTask;

public final class MediaUpdateTask extends MediaTask {
    /**
     * Every changed plain item, images and videos alike. This is the list the callback receives.
     */
    public final ArrayList allItems = new ArrayList();
    public final ArrayList imageItems = new ArrayList();
    public final ArrayList videoItems = new ArrayList();
    public final ArrayList featuredImages = new ArrayList();
    public final ArrayList featuredVideos = new ArrayList();
    public final DataSourceContract callback;
    public final AppMediaDao appMediaDao;
    /**
     * The target state: true marks items as favorites, false unmarks them.
     */
    public final boolean favorite;

    public MediaUpdateTask(AppMediaDao appMediaDao, List list, boolean favorite, MediaRepositoryImpl mediaRepositoryImpl, LoadListener loadListener) {
        super(list, loadListener);
        this.appMediaDao = appMediaDao;
        this.favorite = favorite;
        // The repository is kept as the DataSourceContract that receives onMediaChanged.
        this.callback = mediaRepositoryImpl;
    }

    @Override // task.MediaTask
    public final void commitChanges() {
        if (!this.imageItems.isEmpty()) {
            ((MediaItemDao) this.appMediaDao).updateImages(this.imageItems);
        }
        if (!this.videoItems.isEmpty()) {
            ((MediaItemDao) this.appMediaDao).updateVideos(this.videoItems);
        }
        if (!this.featuredImages.isEmpty()) {
            ((MediaItemDao) this.appMediaDao).updateFeaturedImages(this.featuredImages);
        }
        if (!this.featuredVideos.isEmpty()) {
            ((MediaItemDao) this.appMediaDao).updateFeaturedVideos(this.featuredVideos);
        }
        if (this.allItems.size() > 0) {
            // The callback is skipped when no item changed state.
            this.callback.onMediaChanged(this.allItems);
        }
    }

    @Override // task.MediaTask
    public final void processItem(MediaItem mediaItem) {
        MediaItem image;
        // A featured item is resolved to its plain DAO row and stays in mediaItem as the featured
        // counterpart.
        if (mediaItem instanceof FeaturedImageItem) {
            image = ((MediaItemDao) this.appMediaDao).getImage(mediaItem.mediaId);
        } else if (mediaItem instanceof FeaturedVideoItem) {
            image = ((MediaItemDao) this.appMediaDao).getVideo(mediaItem.mediaId);
        } else {
            MediaItem featuredItem;
            if (mediaItem instanceof ImageItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedImage(mediaItem.mediaId);
            } else if (mediaItem instanceof VideoItem) {
                featuredItem = ((MediaItemDao) this.appMediaDao).getFeaturedVideo(mediaItem.mediaId);
            } else {
                featuredItem = null;
            }
            // A plain item is copied, so the caller's object keeps its old flag. From here on,
            // mediaItem names the featured row, which is changed directly.
            image = mediaItem.copy();
            mediaItem = featuredItem;
        }
        if (image != null) {
            boolean z = true;
            // Only a change of state counts. For example, with favorite true, an item already
            // marked sets z to false and nothing is recorded for it.
            if (this.favorite && !image.favorite) {
                image.favorite = true;
                if (mediaItem != null) {
                    mediaItem.favorite = true;
                }
            } else if (!this.favorite && image.favorite) {
                image.favorite = false;
                if (mediaItem != null) {
                    mediaItem.favorite = false;
                }
            } else {
                z = false;
            }
            // A featured row is listed only next to a plain item of the matching kind.
            if (z) {
                this.allItems.add(image);
                if (image instanceof ImageItem) {
                    this.imageItems.add(image);
                    if (mediaItem instanceof FeaturedImageItem) {
                        this.featuredImages.add(mediaItem);
                    }
                } else if (image instanceof VideoItem) {
                    this.videoItems.add(image);
                    if (mediaItem instanceof FeaturedVideoItem) {
                        this.featuredVideos.add(mediaItem);
                    }
                }
            }
        }
    }
}
