package sync;

import com.fenvaro.photos.gallery.data.DataSourceContract;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.dao.AppMediaDao;

import java.util.List;

/**
 * Writes updated items (e.g. those the location pass filled with an address, whose rows it took
 * out) back into the database. The in-memory lists already hold the same objects.
 */
public final class MediaSyncTask {
    public final AppMediaDao mediaDao;
    public final DataSourceContract dataSource;

    public MediaSyncTask(AppMediaDao mediaDao, DataSourceContract dataSource) {
        this.mediaDao = mediaDao;
        this.dataSource = dataSource;
    }

    public void sync(List<MediaItem> items) {
        for (MediaItem item : items) {
            if (item instanceof ImageItem) {
                mediaDao.insertImage((ImageItem) item);
            } else if (item instanceof VideoItem) {
                mediaDao.insertVideo((VideoItem) item);
            }
        }
    }
}
