package album.move;

import android.content.ContentResolver;

import com.fenvaro.photos.gallery.data.LoadListener;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.dao.AppMediaDao;
import app.gallery.dao.MediaItemDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the featured rows in step with their items' recycle-bin and private state, with progress;
 * the restore itself is MediaItemProcessor.updateItems.
 */
public final class MediaRestoreManager {
    public final ContentResolver contentResolver;
    public final AppMediaDao appMediaDao;

    public MediaRestoreManager(ContentResolver contentResolver, AppMediaDao appMediaDao) {
        this.contentResolver = contentResolver;
        this.appMediaDao = appMediaDao;
    }

    /**
     * Copies each item's recycle-bin and private state onto its featured row; returns the items
     * that had one.
     */
    public ArrayList<MediaItem> applyFeaturedChanges(List<MediaItem> list, LoadListener loadListener) {
        ArrayList<MediaItem> changed = new ArrayList<>();
        if (loadListener != null) {
            loadListener.onStart(list.size());
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MediaItem mediaItem = list.get(i);
            MediaItem featuredItem = findFeatured(mediaItem);
            if (featuredItem != null) {
                syncFeatured(mediaItem, featuredItem);
                changed.add(mediaItem);
            }
            if (loadListener != null) {
                loadListener.onProgress(i);
            }
        }
        if (loadListener != null) {
            loadListener.onComplete();
        }
        return changed;
    }

    private MediaItem findFeatured(MediaItem mediaItem) {
        MediaItemDao dao = (MediaItemDao) this.appMediaDao;
        if (mediaItem instanceof ImageItem) {
            return dao.getFeaturedImage(mediaItem.mediaId);
        } else if (mediaItem instanceof VideoItem) {
            return dao.getFeaturedVideo(mediaItem.mediaId);
        }
        return null;
    }

    /**
     * A featured row under another id is recreated under the item's id with its label kept;
     * otherwise the item's flags are written onto it.
     */
    private void syncFeatured(MediaItem mediaItem, MediaItem featuredItem) {
        MediaItemDao dao = (MediaItemDao) this.appMediaDao;
        if (featuredItem.mediaId != mediaItem.mediaId) {
            if (featuredItem instanceof FeaturedImageItem && mediaItem instanceof ImageItem) {
                FeaturedImageItem newItem = new FeaturedImageItem((ImageItem) mediaItem);
                newItem.label = ((FeaturedImageItem) featuredItem).label;
                dao.deleteFeaturedImage((FeaturedImageItem) featuredItem);
                dao.insertFeaturedImage(newItem);
            } else if (featuredItem instanceof FeaturedVideoItem && mediaItem instanceof VideoItem) {
                FeaturedVideoItem newItem = new FeaturedVideoItem((VideoItem) mediaItem);
                newItem.label = ((FeaturedVideoItem) featuredItem).label;
                dao.deleteFeaturedVideo((FeaturedVideoItem) featuredItem);
                dao.insertFeaturedVideo(newItem);
            }
            return;
        }
        featuredItem.inTrash = mediaItem.inTrash;
        featuredItem.inPrivate = mediaItem.inPrivate;
        featuredItem.dateTakenOffset = mediaItem.dateTakenOffset;
        featuredItem.privatePath = mediaItem.privatePath;
        if (featuredItem instanceof FeaturedImageItem) {
            dao.updateFeaturedImage((FeaturedImageItem) featuredItem);
        } else if (featuredItem instanceof FeaturedVideoItem) {
            dao.updateFeaturedVideo((FeaturedVideoItem) featuredItem);
        }
    }
}
