package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.room.Room;

import app.data.ImageItemCreator;
import app.gallery.dao.MediaItemDao;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import gallery.processor.ImageSizeProcessor;
import gallery.processor.MediaCompareProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The MediaStore -> database sync (MediaCompareProcessor): a rescan inserts new files, rewrites
 * changed ones keeping what the gallery itself stored (favourite, label), drops rows of files
 * that left MediaStore, and the file check drops rows whose file is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaSyncTest {

    private static List<MediaItem> scan(ContentResolver resolver) {
        List<MediaItem> items = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.PROJECTION, null, null, "datetaken DESC, _id DESC")) {
            while (cursor.moveToNext()) {
                items.add(ImageItemCreator.fromCursor(cursor, false));
            }
        }
        Collections.sort(items, MediaItem.DEFAULT_ORDER);
        return items;
    }

    @Test
    public void rescanInsertsUpdatesAndDeletesKeepingGalleryFields() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File root = MediaStoreStandIn.storageRoot();
        File kept = MediaScanTest.writePng(new File(root, "Pictures/kept.png"), 10, 20, 1_600_000_000_000L);
        File gone = MediaScanTest.writePng(new File(root, "Pictures/gone.png"), 10, 20, 1_600_000_100_000L);
        MediaStoreStandIn.fillFromFolder(resolver, root);

        AppMediaDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class, "cgallery-db").allowMainThreadQueries().build();
        MediaItemDao dao = (MediaItemDao) database.mediaDao();
        MediaCompareProcessor images = new MediaCompareProcessor(dao, 0);
        assertEquals(2, images.process(scan(resolver)).size());

        ImageItem keptRow = null;
        for (MediaItem item : dao.getAllImages()) {
            if (kept.getAbsolutePath().equals(item.filePath)) {
                keptRow = (ImageItem) item;
            }
        }
        keptRow.favorite = true;
        keptRow.md5 = "trip";
        dao.updateImage(keptRow);

        // kept.png is edited (new size on disk), gone.png leaves MediaStore, new.png arrives.
        MediaScanTest.writePng(kept, 40, 30, 1_600_000_050_000L);
        MediaStoreStandIn.rescanFile(resolver, kept);
        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{gone.getAbsolutePath()});
        MediaStoreStandIn.addFile(resolver, MediaScanTest.writePng(new File(root, "Pictures/new.png"), 5, 5, 1_600_000_200_000L));

        List<?> inserted = images.process(scan(resolver));
        assertEquals(1, inserted.size());
        ArrayList<MediaItem> rows = dao.getAllImages();
        assertEquals(2, rows.size());
        ImageItem updated = dao.getImage(keptRow.mediaId);
        assertEquals(40, updated.width);
        assertTrue(updated.favorite);
        assertEquals("trip", updated.md5);
        assertEquals(1, dao.getFavoriteImages().size());

        // A file deleted behind MediaStore's back: the file check purges its row.
        assertTrue(kept.delete());
        List<?> purged = new MediaCompareProcessor(dao, 1).process(null);
        assertEquals(1, purged.size());
        assertNull(dao.getImage(keptRow.mediaId));
        database.close();
    }

    @Test
    public void missingSizesAreReadFromTheFile() throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File photo = MediaScanTest.writeJpeg(new File(MediaStoreStandIn.storageRoot(), "DCIM/Camera/p.jpg"), 300, 200, "2024:02:03 04:05:06");
        MediaStoreStandIn.fillFromFolder(resolver, MediaStoreStandIn.storageRoot());
        ImageItem item = (ImageItem) scan(resolver).get(0);
        item.width = 0;
        item.height = 0;

        AppMediaDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class, "cgallery-db").allowMainThreadQueries().build();
        MediaItemDao dao = (MediaItemDao) database.mediaDao();
        dao.insertImage(item);
        List<MediaItem> list = new ArrayList<>();
        // A row ahead of it whose file has since left the folder (its EXIF cannot be read).
        ImageItem gone = (ImageItem) item.copy();
        gone.filePath = new File(photo.getParentFile(), "gone.jpg").getAbsolutePath();
        list.add(gone);
        list.add(item);
        new ImageSizeProcessor(dao).process(list);
        ImageItem stored = dao.getImage(item.mediaId);
        assertEquals(photo.getAbsolutePath(), stored.filePath);
        assertEquals(300, stored.width);
        assertEquals(200, stored.height);
        database.close();
    }
}
