package com.fenvaro.photos.gallery.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.MediaStore;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.simple.data.MediaDataHolder;
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository;
import com.fenvaro.photos.gallery.simple.viewmodel.SampleViewModel;
import com.fenvaro.photos.gallery.viewmodel.ApplicationViewModel;
import com.fenvaro.photos.gallery.viewmodel.LaunchLoadTaskKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.EmptyTimeItem;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import media.MediaData;
import photo.gallery.editor.stubs.MediaStoreStandIn;

/**
 * The Albums tab's rows and the picker's album drop-down and All / Photo / Video grids, as
 * SimpleMediaRepository and the picker's SampleViewModel build them from the stand-in MediaStore:
 * three photos in two folders and one clip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerAndAlbumsDataTest {
    private Application app;
    private SimpleMediaRepository repository;

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void writePng(File file, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            out.writeInt(13);
            out.writeBytes("IHDR");
            out.writeInt(40);
            out.writeInt(30);
            out.write(new byte[]{8, 6, 0, 0, 0});
            out.writeInt(0);
        }
        file.setLastModified(modified);
    }

    private static byte[] box(String type, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(body.length + 8);
        out.writeBytes(type);
        out.write(body);
        return bytes.toByteArray();
    }

    /** An MP4 with only the boxes that hold its duration and size. */
    private static void writeMp4(File file, long durationMs) throws IOException {
        file.getParentFile().mkdirs();
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.writeInt(0);
        m.writeInt(0);
        m.writeInt(0);
        m.writeInt(1000);
        m.writeInt((int) durationMs);
        m.write(new byte[80]);
        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(tkhd);
        t.write(new byte[76]);
        t.writeInt(64 << 16);
        t.writeInt(48 << 16);
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        moov.write(box("mvhd", mvhd.toByteArray()));
        moov.write(box("trak", box("tkhd", tkhd.toByteArray())));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom".getBytes()));
            out.write(box("moov", moov.toByteArray()));
        }
    }

    @Before
    public void setUp() throws Exception {
        SimpleMediaRepository.instance = null;
        MediaDataHolder.instance = null;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        app = RuntimeEnvironment.getApplication();
        File root = MediaStoreStandIn.storageRoot();
        writePng(new File(root, "DCIM/Camera/a.png"), 1_690_000_000_000L);
        writePng(new File(root, "DCIM/Camera/b.png"), 1_680_000_000_000L);
        writePng(new File(root, "Pictures/Trips/c.png"), 1_650_000_000_000L);
        writeMp4(new File(root, "Movies/Clips/v.mp4"), 3000);
        assertEquals(4, MediaStoreStandIn.fillFromFolder(app.getContentResolver(), root));
        // the start's load task, off the main thread as the view model scope runs it
        ApplicationViewModel applicationViewModel = new ApplicationViewModel(app);
        Thread launch = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> LaunchLoadTaskKt.LaunchLoadTask(applicationViewModel, continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        launch.start();
        waitFor(() -> !launch.isAlive());
        repository = SimpleMediaRepository.getInstance(app);
        assertFalse(repository.shouldPreloadData());
    }

    @After
    public void tearDown() {
        SimpleMediaRepository.instance = null;
        MediaDataHolder.instance = null;
    }

    private static AlbumItem row(List<AlbumItem> rows, String folder) {
        for (AlbumItem row : rows) {
            if (row.path2 != null && row.path2.endsWith(folder)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void albumsTabHasOneRowPerFolderAndTheSpecialRows() throws Exception {
        @SuppressWarnings("unchecked")
        List<AlbumItem> rows = (List<AlbumItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> repository.loadMediaPage(10, 1, null, continuation));
        assertEquals(2, row(rows, "DCIM/Camera").getTotalCount());
        assertEquals(1, row(rows, "Pictures/Trips").getTotalCount());
        assertEquals(1, row(rows, "Movies/Clips").getTotalCount());
        List<Integer> types = new ArrayList<>();
        for (AlbumItem item : rows) {
            types.add(item.type);
        }
        // the all-media row first; the recycle bin and clean rows close the list
        assertEquals(1, rows.get(0).type);
        assertEquals(4, rows.get(0).getTotalCount());
        assertTrue(types.contains(4));
        assertEquals(18, rows.get(rows.size() - 1).type);
    }

    @Test
    public void pickerDropDownAndTabsFilterByMediaType() throws Exception {
        SampleViewModel viewModel = new SampleViewModel(app);

        // the drop-down: the everything album first, then one album per folder of that type
        viewModel.loadMemories(4);
        waitFor(() -> viewModel.resultLive.getValue() != null);
        List<AlbumItem> videoAlbums = viewModel.resultLive.getValue();
        assertEquals(6, videoAlbums.get(0).type);
        assertEquals(1, videoAlbums.get(0).getTotalCount());
        assertEquals(2, videoAlbums.size());

        // the Photo tab: the camera cell, then the photos newest first
        viewModel.loadSampleItems(null, 2, 0, 0, true, Collections.emptyList(), false, false);
        waitFor(() -> viewModel.loadingLive.getValue() != null);
        MediaData photos = viewModel.loadingLive.getValue();
        assertTrue(photos.result.get(0) instanceof EmptyTimeItem);
        assertEquals(3, photos.mediaList.size());
        for (Object item : photos.mediaList) {
            assertTrue(item instanceof ImageItem);
        }

        // the Video tab: the clip alone
        viewModel.loadingLive.setValue(null);
        viewModel.loadSampleItems(null, 4, 0, 0, false, Collections.emptyList(), false, false);
        waitFor(() -> viewModel.loadingLive.getValue() != null);
        MediaData videos = viewModel.loadingLive.getValue();
        assertNotNull(videos);
        assertEquals(1, videos.mediaList.size());
        assertTrue(videos.mediaList.get(0) instanceof VideoItem);
    }
}
