package app.bucket;

import android.util.SparseArray;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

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
}
