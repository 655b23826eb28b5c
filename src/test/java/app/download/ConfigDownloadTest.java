package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.download.db.DownloadDao;
import com.fenvaro.lib.photos.download.remote.DownLoadMultipleFileWork;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import app.download.db.StickerDatabaseHolder;
import app.download.db.StickerViewModel;
import media.model.ArchiveModel;
import media.model.AudioModel;
import media.model.PdfModel;
import media.model.SubtitleModel;
import media.model.TextModel;
import media.model.VideoModel;
import stub.photolib.LocalAssetServer;

/**
 * GalleryApplication's start: the bundled collage configs are synced into the download database,
 * and every remote config is fetched from the stand-in server and merged by its parser worker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConfigDownloadTest {
    private static LocalAssetServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        resetProcessState();
        server = LocalAssetServer.startForApp(new File("stubs/photolib"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The process-wide database holder and WorkManager outlive one test's application under
     * Robolectric; dropping them lets the next test start like a new process.
     */
    @After
    public void forgetProcessState() {
        resetProcessState();
    }

    static void resetProcessState() {
        // The download database and WorkManager are reset before each test by photo.gallery.editor.FreshProcess.
        androidx.window.layout.d0_2.y = null;
    }

    /**
     * Reports the active network as connected and validated, as a device online would, so that
     * WorkManager's network constraint is met.
     */
    public static void goOnline(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, caps);
        }
    }

    /** Runs database reads on a worker thread, as Room requires. */
    static void offMainThread(Runnable check) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.submit(check).get();
        } finally {
            executor.shutdown();
        }
    }

    /** Waits until the unique work named by the URL has finished, running the main looper meanwhile. */
    static WorkInfo awaitWork(Context context, String name) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                return infos.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("work did not finish: " + name + " " + WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get() + " " + server.requests);
    }

    @Test
    public void startSyncsBundledConfigsAndMergesRemoteOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        String[] works = {
                "https://assets-intl.example/photolib/background_cutout/cutout_background_1.json",
                "https://assets-intl.example/photolib/cutout_stencil/cutout_stencil_1.json",
                "https://assets-intl.example/photolib/mosaic/mosaic.json",
                "https://assets-intl.example/photolib/sticker/sticker_group.json",
        };
        for (String name : works) {
            assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(app, name).getState());
        }
        // The collage configs are queued once the bundled assets are in the database.
        String[] collageWorks = {
                "https://assets-b.example/photolib/background_free_collage_test/free.json",
                "https://assets-b.example/photolib/poster_collage/poster_2.json",
                "https://assets-b.example/photolib/splicing_collage/splicing.json",
        };
        for (String name : collageWorks) {
            assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(app, name).getState());
        }
        offMainThread(() -> {
            DownloadDao dao = StickerDatabaseHolder.getInstance(app).getDao();

            // bundled assets
            PdfModel bundledPoster = dao.getPosterSticker(1);
            assertEquals("poster_1", bundledPoster.title);
            assertEquals("file:///android_asset/editor_posters/poster_basic/poster_1.png", bundledPoster.dateTaken);
            assertTrue(bundledPoster.locked);
            TextModel bundledSplicing = dao.getSplicingSticker(2);
            assertEquals("splicingCollage2", bundledSplicing.displayName);
            assertNotNull(dao.getFreeSticker(1));

            // remote configs
            AudioModel background = dao.getCutoutBackground(101);
            assertEquals("bg_1", background.title);
            assertEquals("files/bg_1.png", background.albumName);
            assertEquals("bg_basic", background.displayName);
            assertTrue(background.explicit);
            VideoModel stencil = dao.getCutoutStencil(202);
            assertEquals("files/stencil_2_bg.png", stencil.aspectRatio);
            ArchiveModel mosaic = dao.getMosaic(301);
            assertEquals("files/mosaic_1.png", mosaic.albumName);
            assertEquals("poster_remote_2", dao.getPosterSticker(402).title);
            assertEquals("splicing_remote_1", dao.getSplicingSticker(401).title);
            assertEquals("free_remote_1", dao.getFreeSticker(401).title);
            SubtitleModel stickerGroup = dao.getStickerGroup(78);
            assertEquals("smile", stickerGroup.title);
            assertEquals("thumb/sticker_smile.png", stickerGroup.language);
            assertEquals("thumb/sticker_smile_display.png", stickerGroup.author);
            assertEquals(1, stickerGroup.trackIndex);
            assertFalse(stickerGroup.hidden);
        });

        // The backup address is asked first; it answers, so the primary host is never asked.
        assertTrue(server.requests.contains("assets-backup.example/photolib/mosaic/mosaic.json.json")
                || server.requests.contains("assets-backup.example/photolib/mosaic/mosaic.json"));
        assertTrue(server.requests.contains("assets-c.example/photolib/poster_collage/poster_2.json"));
        assertFalse(server.requests.contains("assets-b.example/photolib/poster_collage/poster_2.json"));
    }

    @Test
    public void posterItemDownloadsToItsLocalPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        awaitWork(app, "https://assets-b.example/photolib/poster_collage/poster_2.json");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PdfModel[] poster = new PdfModel[1];
        offMainThread(() -> poster[0] = StickerDatabaseHolder.getInstance(app).getDao().getPosterSticker(401));
        assertFalse(poster[0].hidden);

        LiveData<WorkInfo> state = DownLoadSingleFileWork.enqueueSingleFile(activity, poster[0]);
        WorkInfo[] last = new WorkInfo[1];
        state.observeForever(info -> last[0] = info);
        long end = System.currentTimeMillis() + 20000;
        while ((last[0] == null || !last[0].getState().isFinished()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, last[0].getState());

        offMainThread(() -> {
            PdfModel stored = StickerDatabaseHolder.getInstance(app).getDao().getPosterStickerByDownloadPath("files/poster_remote_1.zip");
            assertTrue(stored.hidden);
            assertEquals(2, stored.pages);
            File local = new File(stored.mimeType);
            assertTrue(local.isFile());
            assertEquals(new File("stubs/photolib/photolib/files/poster_remote_1.zip").length(), local.length());
        });
        assertTrue(server.requests.contains("assets.example/photolib/files/poster_remote_1.zip"));
    }

    @Test
    public void shopListsReadTheMergedConfigs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        awaitWork(app, "https://assets-b.example/photolib/poster_collage/poster_2.json");
        StickerViewModel model = new StickerViewModel(app);
        Object[] posters = new Object[1];
        Object[] splicings = new Object[1];
        model.getPosterStickers("posterCollage2").observeForever(list -> posters[0] = list);
        model.getSplicingStickers("splicingCollage2").observeForever(list -> splicings[0] = list);
        long end = System.currentTimeMillis() + 10000;
        while ((posters[0] == null || splicings[0] == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<?> posterList = (List<?>) posters[0];
        // The two bundled posters of posterCollage2 and the server's two.
        assertEquals(4, posterList.size());
        assertTrue(posterList.stream().anyMatch(poster -> "poster_remote_1".equals(((PdfModel) poster).title)));
        assertEquals(2, ((List<?>) splicings[0]).size());
    }

    /** The request is built as the editor's CutoutBackgroundViewHolder builds it. */
    @Test
    public void cutoutStencilFilesDownloadTogether() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        awaitWork(app, "https://assets-intl.example/photolib/cutout_stencil/cutout_stencil_1.json");
        VideoModel[] stencil = new VideoModel[1];
        offMainThread(() -> stencil[0] = StickerDatabaseHolder.getInstance(app).getDao().getCutoutStencil(201));

        Map<String, Object> input = new HashMap<>();
        input.put("key-uri", "https://cdn.example/photolib/" + stencil[0].albumName);
        input.put("downloadPathCdn", "https://mirror.example/photolib/" + stencil[0].albumName);
        input.put("downloadPath", stencil[0].albumName);
        input.put("downloadType", stencil[0].path);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadMultipleFileWork.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(new Data(input))
                .build();
        WorkManager.getInstance(app).enqueue(request);
        WorkInfo info = null;
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
            if (info.getState().isFinished()) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());

        offMainThread(() -> {
            VideoModel stored = StickerDatabaseHolder.getInstance(app).getDao().getCutoutStencil(201);
            assertEquals(2, stored.width);
            assertTrue(new File(stored.colorSpace).isFile());
            assertTrue(new File(stored.location).isFile());
            assertTrue(new File(stored.keywords).isFile());
        });
        assertTrue(server.requests.contains("cdn.example/photolib/files/stencil_1_bg.png"));
    }
}
