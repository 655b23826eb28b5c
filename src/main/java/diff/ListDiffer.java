package diff;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.gallery.dao.MediaItemDao;
import gallery.processor.CompareResult;
import gallery.processor.MediaCompareProcessor;
import theme.ThemeHelper;

/**
 * Compares the rows the database holds with a fresh MediaStore scan, item by media id (kind 0 of
 * the callback: images, 1: videos): ids only in the scan are new, ids only in the database are
 * gone, and ids in both whose row differs once the gallery's own fields (favourite, click count,
 * location, address, label) are carried over to the scanned item are updated.
 */
public final class ListDiffer {
    public final List<MediaItem> oldList;
    public final List<MediaItem> newList;
    public final ThemeHelper callback;
    private final ArrayList<MediaItem> inserted = new ArrayList<>();
    private final ArrayList<MediaItem> changed = new ArrayList<>();
    private final ArrayList<MediaItem> removed = new ArrayList<>();

    public ListDiffer(List oldList, List newList, ThemeHelper callback) {
        this.oldList = oldList;
        this.newList = newList;
        this.callback = callback;
    }

    public ListDiffer calculate() {
        Map<Integer, MediaItem> stored = new HashMap<>();
        for (MediaItem item : oldList) {
            stored.put(item.mediaId, item);
        }
        for (MediaItem fresh : newList) {
            MediaItem old = stored.remove(fresh.mediaId);
            if (old == null) {
                inserted.add(fresh);
            } else {
                fresh.favorite = old.favorite;
                fresh.flags = old.flags;
                fresh.latitude = old.latitude;
                fresh.longitude = old.longitude;
                fresh.tag = old.tag;
                fresh.description = old.description;
                fresh.albumName = old.albumName;
                fresh.cameraModel = old.cameraModel;
                fresh.location = old.location;
                fresh.md5 = old.md5;
                if (fresh.dateAdded == old.dateAdded) {
                    fresh.path = old.path;
                    fresh.displayName = old.displayName;
                    fresh.bucketName = old.bucketName;
                    fresh.mimeType = old.mimeType;
                }
                if (!old.equals(fresh) || !fresh.equals(old)) {
                    changed.add(fresh);
                }
            }
        }
        removed.addAll(stored.values());
        return this;
    }

    /** Hands the result to the processor's lists; gone items take their featured rows along. */
    public void dispatch(CompareResult result) {
        result.sourceItems.addAll(inserted);
        result.updatedItems.addAll(changed);
        result.deletedItems.addAll(removed);
        MediaItemDao dao = (MediaItemDao) ((MediaCompareProcessor) result.owner).database;
        for (MediaItem item : removed) {
            MediaItem featured = callback.kind == 0 ? dao.getFeaturedImage(item.mediaId) : dao.getFeaturedVideo(item.mediaId);
            if (featured instanceof FeaturedImageItem || featured instanceof FeaturedVideoItem) {
                result.deletedFeatured.add(featured);
            }
        }
    }
}
