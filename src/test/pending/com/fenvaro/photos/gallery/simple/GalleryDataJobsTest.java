package com.fenvaro.photos.gallery.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.MediaStore;

import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.data.MediaDataHolder;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.TimeLocationHeader;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import media.MediaData;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The Home tabs' data as the view models hand it to the screens, on files the stand-in MediaStore
 * holds: the Photos timeline (newest first under a header), the Albums list (one row per bucket
 * with its count, plus the recycle-bin and clean rows) and the Discovery time groups (by year).
 * (Pending: moves to src/test/java once SimpleMediaRepository and MediaRepositoryImpl compile.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GalleryDataJobsTest {
    private Application app;
    private SimpleMediaRepository repository;

    private static long time(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    private static void writePng(File file, int width, int height, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            out.writeInt(13);
            out.writeBytes("IHDR");
            out.writeInt(width);
            out.writeInt(height);
            out.write(new byte[]{8, 6, 0, 0, 0});
            out.writeInt(0);
        }
        file.setLastModified(modified);
    }

    /** Runs main-thread work and waits for the repository's background work, up to 10 s. */
    private void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File root = MediaStoreStandIn.storageRoot();
        writePng(new File(root, "DCIM/Camera/a.png"), 40, 30, time(2023, 8, 1));
        writePng(new File(root, "DCIM/Camera/b.png"), 40, 30, time(2023, 2, 3));
        writePng(new File(root, "DCIM/Camera/c.png"), 40, 30, time(2021, 5, 6));
        writePng(new File(root, "Pictures/Trips/d.png"), 30, 40, time(2022, 7, 8));
        assertEquals(4, MediaStoreStandIn.fillFromFolder(app.getContentResolver(), root));
        SimpleMediaRepository.instance = null;
        MediaDataHolder.instance = null;
        repository = SimpleMediaRepository.getInstance(app);
        settle(() -> !repository.shouldPreloadData());
    }

    @Test
    public void photosTabTimelineIsNewestFirstUnderTheHeader() throws Exception {
        GalleryViewModel viewModel = new GalleryViewModel(app);
        viewModel.loadMediaItems(false, true, 0);
        settle(() -> viewModel.albumsLiveData.getValue() != null);
        MediaData data = (MediaData) viewModel.albumsLiveData.getValue();
        assertEquals(4, data.imageCount);
        assertEquals(0, data.videoCount);
        assertTrue(data.mediaList.get(0) instanceof TimeLocationHeader);
        List<MediaItem> media = new ArrayList<>();
        for (Object item : data.mediaList) {
            if (item instanceof MediaItem) {
                media.add((MediaItem) item);
            }
        }
        assertEquals(4, media.size());
        for (int i = 1; i < media.size(); i++) {
            assertTrue(media.get(i - 1).dateAdded >= media.get(i).dateAdded);
        }
        assertEquals("a.png", media.get(0).displayName3);
    }

    @Test
    public void albumsTabListsEachBucketAndTheSpecialRows() throws Exception {
        @SuppressWarnings("unchecked")
        ArrayList<AlbumItem> rows = (ArrayList<AlbumItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.loadMediaPage(10, 1, null, continuation));
        boolean camera = false;
        boolean trips = false;
        boolean recycleBin = false;
        boolean clean = false;
        for (AlbumItem row : rows) {
            if (row.path2 != null && row.path2.endsWith("DCIM/Camera")) {
                camera = row.getTotalCount() == 3;
            } else if (row.path2 != null && row.path2.endsWith("Pictures/Trips")) {
                trips = row.getTotalCount() == 1;
            } else if (row.type == 4) {
                recycleBin = true;
            } else if (row.type == 18) {
                clean = true;
            }
        }
        assertTrue(camera);
        assertTrue(trips);
        assertTrue(recycleBin);
        assertTrue(clean);
    }

    @Test
    public void discoveryTimeGroupsFollowTheYears() throws Exception {
        GalleryViewModel viewModel = new GalleryViewModel(app);
        viewModel.loadTimeItems();
        settle(() -> viewModel.renamedLiveData.getValue() != null);
        @SuppressWarnings("unchecked")
        List<TimeLocationItem> groups = (List<TimeLocationItem>) viewModel.renamedLiveData.getValue();
        assertNotNull(groups);
        assertEquals(3, groups.size());
        assertEquals("2023", groups.get(0).title);
        assertEquals(2, groups.get(0).count);
        assertEquals("2022", groups.get(1).title);
        assertEquals("2021", groups.get(2).title);
        assertFalse(groups.get(0).cover instanceof VideoItem);
    }
}
