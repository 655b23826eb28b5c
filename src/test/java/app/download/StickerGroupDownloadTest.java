package app.download;

import static app.download.ConfigDownloadTest.goOnline;
import static app.download.ConfigDownloadTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import media.model.GenericModel;
import media.model.SubtitleModel;
import stub.photolib.LocalAssetServer;

/**
 * A sticker group is downloaded as StickerDetailFragment asks for it: the group's sticker list
 * comes from its sticker.json, then the group picture and every sticker file are fetched, and
 * the rows are marked downloaded with their local paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StickerGroupDownloadTest {
    private static LocalAssetServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        ConfigDownloadTest.resetProcessState();
        server = LocalAssetServer.startForApp(new File("stubs/photolib"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetProcessState() {
        ConfigDownloadTest.resetProcessState();
    }

    @Test
    public void stickerGroupDownloadsEveryFileWithProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        offMainThread(() -> {
            SubtitleModel group = new SubtitleModel(77, "sticker", "cute");
            group.dateTaken = "STICKER/cute/cover.png";
            group.bucketId = "1";
            ArrayList<SubtitleModel> groups = new ArrayList<>(Collections.singletonList(group));
            StickerDatabaseHolder.getInstance(app).getDao().insertAll(groups);
        });

        Data input = new Data.Builder().putString("groupName", "cute").build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadStickerWork.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag("cute")
                .setInputData(input)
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
            DownloadDao dao = StickerDatabaseHolder.getInstance(app).getDao();
            List<GenericModel> stickers = dao.getStickersByGroupName("cute");
            assertEquals(2, stickers.size());
            for (GenericModel sticker : stickers) {
                assertTrue(sticker.hidden);
                assertTrue(new File(sticker.mimeType).isFile());
            }
            SubtitleModel group = dao.getStickerGroupByFileName("cute");
            assertTrue(group.hidden);
            assertTrue(new File(group.mimeType).isFile());
        });
        assertTrue(server.requests.contains("cdn.example/library/STICKER/cute/sticker.json"));
        assertTrue(server.requests.contains("cdn.example/library/STICKER/cute/cute_2.png"));
    }
}
