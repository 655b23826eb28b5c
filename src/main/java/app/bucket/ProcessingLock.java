package app.bucket;

import android.util.SparseArray;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Media lists by bucket (or clean-bucket) id; get creates the list on first use, so callers can
 * insert into it directly.
 */
public final class ProcessingLock {
    private final SparseArray<List<MediaItem>> lists = new SparseArray<>();

    public synchronized List<MediaItem> get(int id) {
        List<MediaItem> list = lists.get(id);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(id, list);
        }
        return list;
    }

    public synchronized void clear() {
        lists.clear();
    }

    /** Drops the items (the same image or video, by id) from every list, e.g. once they are trashed. */
    public synchronized void removeAll(List<MediaItem> items) {
        for (int i = 0; i < lists.size(); i++) {
            lists.valueAt(i).removeIf(old -> {
                for (MediaItem item : items) {
                    if (item.mediaId == old.mediaId && (item instanceof VideoItem) == (old instanceof VideoItem)) {
                        return true;
                    }
                }
                return false;
            });
        }
    }
}
