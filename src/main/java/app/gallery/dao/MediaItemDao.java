package app.gallery.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.DateSortKey;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Room DAO of "cgallery-db" (what room-compiler would generate for AppMediaDao): writes go
 * through MediaEntityInsertAdapter / MediaWriteAdapter / MediaFlagUpdater, reads map each column
 * back into the field those adapters bind it from.
 */
public final class MediaItemDao implements AppMediaDao {
    private static final String VISIBLE = " WHERE recycled = 0 AND private = 0";
    private static final String ORDER = " ORDER BY datetaken DESC, _id DESC";

    public final RoomDatabase __db;
    public final RoomDatabase db;
    public final MediaEntityInsertAdapter imageInsertAdapter;
    public final MediaEntityInsertAdapter videoInsertAdapter;
    public final MediaEntityInsertAdapter featuredImageInsertAdapter;
    public final MediaEntityInsertAdapter featuredVideoInsertAdapter;
    public final MediaEntityInsertAdapter topAlbumInsertAdapter;
    public final MediaEntityInsertAdapter cacheImageInsertAdapter;
    public final MediaEntityInsertAdapter cacheVideoInsertAdapter;
    private final MediaWriteAdapter[] writeAdapters = new MediaWriteAdapter[11];
    private final MediaFlagUpdater[] flagUpdaters = new MediaFlagUpdater[6];

    public MediaItemDao(RoomDatabase database) {
        this.__db = database;
        this.db = database;
        this.imageInsertAdapter = new MediaEntityInsertAdapter(database, 0);
        this.videoInsertAdapter = new MediaEntityInsertAdapter(database, 1);
        this.featuredImageInsertAdapter = new MediaEntityInsertAdapter(database, 2);
        this.featuredVideoInsertAdapter = new MediaEntityInsertAdapter(database, 3);
        this.topAlbumInsertAdapter = new MediaEntityInsertAdapter(database, 4);
        this.cacheImageInsertAdapter = new MediaEntityInsertAdapter(database, 5);
        this.cacheVideoInsertAdapter = new MediaEntityInsertAdapter(database, 6);
        for (int i = 0; i < writeAdapters.length; i++) {
            writeAdapters[i] = new MediaWriteAdapter(database, i);
        }
        for (int i = 0; i < flagUpdaters.length; i++) {
            flagUpdaters[i] = new MediaFlagUpdater(database, i);
        }
    }

    // ---- reads

    private <T> ArrayList<T> query(String sql, int kind, Object... args) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Number) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                statement.bindString(i + 1, String.valueOf(arg));
            }
        }
        __db.assertNotSuspendingTransaction();
        Cursor cursor = __db.query(statement, null);
        try {
            ArrayList<T> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add((T) read(cursor, kind));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    private <T> T queryOne(String sql, int kind, Object... args) {
        ArrayList<T> list = query(sql, kind, args);
        return list.isEmpty() ? null : list.get(0);
    }

    private int count(String sql, long arg) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindLong(1, arg);
        Cursor cursor = __db.query(statement, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /** kind: 0 image, 1 video, 2 featured image, 3 featured video, 4 top album, 5 cache image, 6 cache video. */
    private static Object read(Cursor c, int kind) {
        if (kind == 4) {
            return new DateSortKey(getLong(c, "bucket_id"), getString(c, "_data"), getLong(c, "add_time"));
        }
        int id = (int) getLong(c, "_id");
        MediaItem item;
        switch (kind) {
            case 0: item = new ImageItem(id); break;
            case 1: item = new VideoItem(id); break;
            case 2: item = new FeaturedImageItem(id); break;
            case 3: item = new FeaturedVideoItem(id); break;
            case 5: item = new CacheImageItem(id); break;
            default: item = new CacheVideoItem(id); break;
        }
        if (item instanceof ImageItem) {
            ((ImageItem) item).orientation2 = (int) getLong(c, "orientation");
        } else {
            VideoItem video = (VideoItem) item;
            video.duration = getLong(c, "duration");
            video.resolution = getString(c, "resolution");
        }
        if (item instanceof FeaturedImageItem) {
            ((FeaturedImageItem) item).label = getString(c, "featuredYear");
        } else if (item instanceof FeaturedVideoItem) {
            ((FeaturedVideoItem) item).label = getString(c, "featuredYear");
        }
        item.title = getString(c, "title");
        item.displayName3 = getString(c, "_display_name");
        item.relativePath = getString(c, "mime_type");
        item.width = (int) getLong(c, "width");
        item.height = (int) getLong(c, "height");
        item.orientation = (int) getLong(c, "_size");
        item.filePath = getString(c, "_data");
        item.bucketId = (int) getLong(c, "bucket_id");
        item.mimeType2 = getString(c, "bucket_display_name");
        item.latitude = getDouble(c, "latitude");
        item.longitude = getDouble(c, "longitude");
        item.favorite = getLong(c, "favorite") != 0;
        item.inTrash = getLong(c, "private") != 0;
        item.trashPath = getString(c, "privatePath");
        item.inPrivate = getLong(c, "recycled") != 0;
        item.dateTakenOffset = getLong(c, "recycledDate");
        item.privatePath = getString(c, "recycleBinPath");
        item.tag = getString(c, "address");
        item.description = getString(c, "admin");
        item.albumName = getString(c, "locality");
        item.cameraModel = getString(c, "thoroughfare");
        item.location = getString(c, "countryName");
        item.flags = (int) getLong(c, "clickTimes");
        item.md5 = getString(c, "label");
        item.dateAdded = getLong(c, "datetaken");
        item.dateModified = getLong(c, "date_added");
        item.size = getLong(c, "date_modified");
        item.path = getString(c, "mediaYear");
        item.displayName = getString(c, "mediaMonth");
        item.bucketName = getString(c, "mediaDay");
        item.mimeType = getString(c, "mediaTimelineMonth");
        return item;
    }

    private static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0L : c.getLong(index);
    }

    private static double getDouble(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0.0 : c.getDouble(index);
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    @Override
    public ImageItem getImage(int id) {
        return queryOne("SELECT * FROM ImageItem WHERE _id = ?", 0, id);
    }

    @Override
    public VideoItem getVideo(int id) {
        return queryOne("SELECT * FROM VideoItem WHERE _id = ?", 1, id);
    }

    @Override
    public ImageItem findImage(int id) {
        return getImage(id);
    }

    @Override
    public VideoItem findVideo(int id) {
        return getVideo(id);
    }

    @Override
    public ImageItem queryImageById(int id) {
        return getImage(id);
    }

    @Override
    public VideoItem queryVideoById(int id) {
        return getVideo(id);
    }

    @Override
    public FeaturedImageItem getFeaturedImage(int id) {
        return queryOne("SELECT * FROM FeaturedImageItem WHERE _id = ?", 2, id);
    }

    @Override
    public FeaturedVideoItem getFeaturedVideo(int id) {
        return queryOne("SELECT * FROM FeaturedVideoItem WHERE _id = ?", 3, id);
    }

    @Override
    public ArrayList<MediaItem> getAllImages() {
        return query("SELECT * FROM ImageItem" + VISIBLE + ORDER, 0);
    }

    @Override
    public ArrayList<MediaItem> getAllVideos() {
        return query("SELECT * FROM VideoItem" + VISIBLE + ORDER, 1);
    }

    @Override
    public ArrayList<MediaItem> getVisibleImages() {
        return getAllImages();
    }

    @Override
    public ArrayList<MediaItem> getVisibleVideos() {
        return getAllVideos();
    }

    @Override
    public ArrayList<MediaItem> getFavoriteImages() {
        return query("SELECT * FROM ImageItem" + VISIBLE + " AND favorite != 0" + ORDER, 0);
    }

    @Override
    public ArrayList<MediaItem> getFavoriteVideos() {
        return query("SELECT * FROM VideoItem" + VISIBLE + " AND favorite != 0" + ORDER, 1);
    }

    @Override
    public <T extends MediaItem> ArrayList<T> getRecycledImages(long since) {
        return query("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate > ?" + ORDER, 0, since);
    }

    @Override
    public <T extends MediaItem> ArrayList<T> getRecycledVideos(long since) {
        return query("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate > ?" + ORDER, 1, since);
    }

    @Override
    public ArrayList<MediaItem> getPrivateImages() {
        return query("SELECT * FROM ImageItem WHERE recycled = 0 AND private != 0" + ORDER, 0);
    }

    @Override
    public ArrayList<MediaItem> getPrivateVideos() {
        return query("SELECT * FROM VideoItem WHERE recycled = 0 AND private != 0" + ORDER, 1);
    }

    @Override
    public ArrayList<FeaturedImageItem> queryImages() {
        return query("SELECT * FROM FeaturedImageItem" + VISIBLE + ORDER, 2);
    }

    @Override
    public ArrayList<FeaturedVideoItem> queryVideos() {
        return query("SELECT * FROM FeaturedVideoItem" + VISIBLE + ORDER, 3);
    }

    @Override
    public ArrayList<ImageItem> getExpiredRecycledImages(long before) {
        return query("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC", 0, before);
    }

    @Override
    public ArrayList<VideoItem> getExpiredRecycledVideos(long before) {
        return query("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC", 1, before);
    }

    @Override
    public int countRecycledImages(long since) {
        return count("SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ?", since);
    }

    @Override
    public int countRecycledVideos(long since) {
        return count("SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > ?", since);
    }

    @Override
    public ArrayList<MediaItem> getImagesWithAddress() {
        return query("SELECT * FROM ImageItem" + VISIBLE + " AND address IS NOT NULL" + ORDER, 0);
    }

    @Override
    public ArrayList<MediaItem> getVideosWithAddress() {
        return query("SELECT * FROM VideoItem" + VISIBLE + " AND address IS NOT NULL" + ORDER, 1);
    }

    @Override
    public ArrayList<MediaItem> getImagesWithoutAddress() {
        return query("SELECT * FROM ImageItem" + VISIBLE + " AND address IS NULL" + ORDER, 0);
    }

    @Override
    public ArrayList<MediaItem> getVideosWithoutAddress() {
        return query("SELECT * FROM VideoItem" + VISIBLE + " AND address IS NULL" + ORDER, 1);
    }

    @Override
    public ArrayList<MediaItem> getImagesWithLocation() {
        return query("SELECT * FROM ImageItem" + VISIBLE + " AND (latitude != 0 OR longitude != 0)" + ORDER, 0);
    }

    @Override
    public ArrayList<MediaItem> getVideosWithLocation() {
        return query("SELECT * FROM VideoItem" + VISIBLE + " AND (latitude != 0 OR longitude != 0)" + ORDER, 1);
    }

    @Override
    public ArrayList<MediaItem> getCacheImages(int bucketId) {
        return query("SELECT * FROM CacheImageItem WHERE bucket_id = ?" + ORDER, 5, bucketId);
    }

    @Override
    public ArrayList<MediaItem> getCacheVideos(int bucketId) {
        return query("SELECT * FROM CacheVideoItem WHERE bucket_id = ?" + ORDER, 6, bucketId);
    }

    // ---- writes

    private void insert(EntityInsertionAdapter<Object> adapter, Object item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            adapter.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    private void insertAll(EntityInsertionAdapter<Object> adapter, Iterable<?> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            adapter.insert((Iterable<Object>) items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /** type: the MediaWriteAdapter statement (0..4 deletes, 5..8 updates, 9/10 deletes). */
    private void write(int type, Iterable<?> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            writeAdapters[type].handleMultiple((Iterable<Object>) items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    private void write(int type, Object item) {
        ArrayList<Object> one = new ArrayList<>(1);
        one.add(item);
        write(type, one);
    }

    private void runFlag(int type, Integer id) {
        __db.assertNotSuspendingTransaction();
        SharedSQLiteStatement updater = flagUpdaters[type];
        SupportSQLiteStatement statement = updater.acquire();
        if (id != null) {
            statement.bindLong(1, id);
        }
        try {
            __db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            updater.release(statement);
        }
    }

    @Override
    public void insertImage(ImageItem item) {
        insert(imageInsertAdapter, item);
    }

    @Override
    public void insertVideo(VideoItem item) {
        insert(videoInsertAdapter, item);
    }

    @Override
    public void insertFeaturedImage(FeaturedImageItem item) {
        insert(featuredImageInsertAdapter, item);
    }

    @Override
    public void insertFeaturedVideo(FeaturedVideoItem item) {
        insert(featuredVideoInsertAdapter, item);
    }

    @Override
    public void updateImage(ImageItem item) {
        write(5, item);
    }

    @Override
    public void updateVideo(VideoItem item) {
        write(6, item);
    }

    @Override
    public void updateImages(List<? extends MediaItem> items) {
        write(5, items);
    }

    @Override
    public void updateVideos(List<? extends MediaItem> items) {
        write(6, items);
    }

    @Override
    public void updateFeaturedImage(FeaturedImageItem item) {
        write(7, item);
    }

    @Override
    public void updateFeaturedVideo(FeaturedVideoItem item) {
        write(8, item);
    }

    @Override
    public void updateFeaturedImages(List<? extends MediaItem> items) {
        write(7, items);
    }

    @Override
    public void updateFeaturedVideos(List<? extends MediaItem> items) {
        write(8, items);
    }

    @Override
    public void deleteImage(ImageItem item) {
        write(9, item);
    }

    @Override
    public void deleteVideo(VideoItem item) {
        write(10, item);
    }

    @Override
    public void deleteImages(List<? extends MediaItem> items) {
        write(9, items);
    }

    @Override
    public void deleteVideos(List<? extends MediaItem> items) {
        write(10, items);
    }

    @Override
    public void deleteFeaturedImage(FeaturedImageItem item) {
        write(0, item);
    }

    @Override
    public void deleteFeaturedVideo(FeaturedVideoItem item) {
        write(1, item);
    }

    @Override
    public void deleteFeaturedImages(List<? extends MediaItem> items) {
        write(0, items);
    }

    @Override
    public void deleteFeaturedVideos(List<? extends MediaItem> items) {
        write(1, items);
    }

    @Override
    public void insertCacheImages(List<CacheImageItem> items) {
        insertAll(cacheImageInsertAdapter, items);
    }

    @Override
    public void insertCacheVideos(List<CacheVideoItem> items) {
        insertAll(cacheVideoInsertAdapter, items);
    }

    @Override
    public void deleteCacheImages(List<? extends MediaItem> items) {
        write(3, items);
    }

    @Override
    public void deleteCacheVideos(List<? extends MediaItem> items) {
        write(4, items);
    }

    @Override
    public ArrayList<DateSortKey> getTopAlbums() {
        return query("SELECT * FROM TopAlbum ORDER BY bucket_id", 4);
    }

    @Override
    public DateSortKey getTopAlbum(int bucketId) {
        return queryOne("SELECT * FROM TopAlbum WHERE bucket_id = ?", 4, bucketId);
    }

    @Override
    public DateSortKey getDateSortKey(int bucketId) {
        return getTopAlbum(bucketId);
    }

    @Override
    public void updateTopAlbums(List<DateSortKey> keys) {
        insertAll(topAlbumInsertAdapter, keys);
    }

    @Override
    public void insertDateSortKey(DateSortKey key) {
        insert(topAlbumInsertAdapter, key);
    }

    @Override
    public void deleteAlbumTop(List<DateSortKey> keys) {
        write(2, keys);
    }

    @Override
    public void deleteDateSortKey(DateSortKey key) {
        write(2, key);
    }

    @Override
    public void resetImageClickTimes() {
        runFlag(0, null);
    }

    @Override
    public void resetVideoClickTimes() {
        runFlag(1, null);
    }

    @Override
    public void setImageFavorite(int id, boolean favorite) {
        runFlag(favorite ? 2 : 3, id);
    }

    @Override
    public void setVideoFavorite(int id, boolean favorite) {
        runFlag(favorite ? 4 : 5, id);
    }

    @Override
    public EntityInsertionAdapter<Object> getImageInserter() {
        return imageInsertAdapter;
    }

    @Override
    public EntityInsertionAdapter<Object> getVideoInserter() {
        return videoInsertAdapter;
    }

    @Override
    public EntityInsertionAdapter<Object> getFeaturedImageInserter() {
        return featuredImageInsertAdapter;
    }

    @Override
    public EntityInsertionAdapter<Object> getFeaturedVideoInserter() {
        return featuredVideoInsertAdapter;
    }
}
