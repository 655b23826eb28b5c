package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.compat.CompatUtils;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.gallery.dao.AppMediaDao;
import app.util.DateFormatter;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The media repository as the program starts it: on creation it reads MediaStore into its sorted
 * lists and the database and reports the data loaded; a change in MediaStore reaches it through
 * its change observer and a reload; the recycle bin empties itself after fifteen days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaRepositoryTest {
    private Context context;
    private ContentResolver resolver;
    private AppMediaDatabase database;
    private AppMediaDao dao;
    private File root;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        database = Room.databaseBuilder(context, AppMediaDatabase.class, "cgallery-db").allowMainThreadQueries().build();
        dao = database.mediaDao();
        root = MediaStoreStandIn.storageRoot();
        // a fresh install: the address pass has not run yet
        settings.GallerySettings.instance = null;
    }

    @After
    public void tearDown() {
        database.close();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The main looper's clock moves on, so the observer's delayed reload comes due.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    @Config(shadows = com.fenvaro.photos.gallery.ui.DiscoveryDetailTest.LyonGeocoder.class)
    public void startLoadsMediaStoreNewestFirstAndAChangeIsPickedUp() throws Exception {
        File older = MediaScanTest.writeJpeg(new File(root, "DCIM/Camera/older.jpg"), 640, 480, "2021:03:04 10:00:00");
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(older);
        exif.setLatLong(45.76, 4.83);
        exif.saveAttributes();
        File newer = MediaScanTest.writeJpeg(new File(root, "DCIM/Camera/newer.jpg"), 320, 200, "2023:07:08 09:30:00");
        MediaScanTest.writeMp4(new File(root, "Movies/clip.mp4"), 1920, 1080, 4_500);
        assertEquals(3, MediaStoreStandIn.fillFromFolder(resolver, root));

        MediaRepositoryImpl repository = new MediaRepositoryImpl(context, resolver, dao, new CompatUtils());
        waitFor(() -> repository.isInitialized() && repository.isSyncing());
        // The full rescan that follows the preload rebuilds the lists from the database.
        waitFor(() -> dao.getAllImages().size() == 2 && dao.getAllImages().get(0).path != null
                && !repository.isReloading() && repository.getSortedImages().size() == 2
                && repository.getSortedImages().get(0).path != null && repository.getSortedVideos().size() == 1);

        List<MediaItem> images = repository.getSortedImages();
        assertEquals(newer.getAbsolutePath(), images.get(0).filePath);
        assertEquals(older.getAbsolutePath(), images.get(1).filePath);
        // The date titles the timeline groups by are filled and stored.
        String year = DateFormatter.INSTANCE.formatYear(images.get(0).dateAdded);
        assertEquals(year, images.get(0).path);
        assertEquals(year, dao.getAllImages().get(0).path);
        assertTrue(repository.getSortedVideos().get(0) instanceof VideoItem);
        // The located photo gets its place and keeps its day, the Photos tab's header, in the list and the table.
        waitFor(() -> repository.getSortedImages().get(1).tag != null);
        assertEquals("Place Bellecour, 69002 Lyon", dao.getAllImages().get(1).tag);
        String day = DateFormatter.INSTANCE.formatRelativeDate(images.get(1).dateAdded);
        assertEquals("list", day, repository.getSortedImages().get(1).mimeType);
        assertEquals("table", day, dao.getAllImages().get(1).mimeType);

        // A new photo: MediaStore tells the observer, which reloads after a second.
        File added = MediaScanTest.writeJpeg(new File(root, "Pictures/added.jpg"), 100, 100, "2024:01:02 08:00:00");
        assertNotNull(MediaStoreStandIn.addFile(resolver, added));
        // The rescan fills the list before it writes the table, so both are waited for.
        waitFor(() -> repository.getSortedImages().size() == 3 && dao.getAllImages().size() == 3
                && !repository.isReloading());
        assertEquals(added.getAbsolutePath(), repository.getSortedImages().get(0).filePath);
        assertEquals(3, dao.getAllImages().size());
    }

    @Test
    public void aPhotoWhoseFileIsGoneLeavesTheListsOnReload() throws Exception {
        File kept = MediaScanTest.writeJpeg(new File(root, "DCIM/Camera/kept.jpg"), 64, 48, "2022:05:06 07:08:09");
        File gone = MediaScanTest.writeJpeg(new File(root, "DCIM/Camera/gone.jpg"), 64, 48, "2022:06:06 07:08:09");
        assertEquals(2, MediaStoreStandIn.fillFromFolder(resolver, root));
        MediaRepositoryImpl repository = new MediaRepositoryImpl(context, resolver, dao, null);
        waitFor(() -> repository.isInitialized() && dao.getAllImages().size() == 2);

        // The file goes without MediaStore hearing of it; its row stays there.
        assertTrue(gone.delete());
        repository.reload();
        waitFor(() -> repository.getSortedImages().size() == 1 && dao.getAllImages().size() == 1
                && !repository.isReloading());
        assertEquals(kept.getAbsolutePath(), repository.getSortedImages().get(0).filePath);
    }
}
