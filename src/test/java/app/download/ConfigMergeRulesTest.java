package app.download;

import static app.download.ConfigDownloadTest.awaitWork;
import static app.download.ConfigDownloadTest.goOnline;
import static app.download.ConfigDownloadTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.mivarex.prepare.MosaicConfigParserWorker;
import com.fenvaro.lib.photos.mivarex.prepare.StickerGroupConfigFileParserWork;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import app.download.db.DownloadDao;
import app.download.db.StickerDatabaseHolder;
import media.model.ArchiveModel;
import media.model.GenericModel;
import media.model.SubtitleModel;
import stub.photolib.LocalAssetServer;

/**
 * The remote config rules: a config is merged only when its versionCode differs from the stored
 * one and the database is new enough for it; a merge inserts unknown ids, updates ids whose
 * versionCode changed and leaves the others as they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConfigMergeRulesTest {
    private static final String PRIMARY = "https://assets-intl.example/photolib/mosaic/mosaic.json";
    private static final String BACKUP = "https://assets-backup.example/photolib/mosaic/mosaic.json.json";

    private final TemporaryFolder folder = new TemporaryFolder();
    private LocalAssetServer server;
    private File mosaicFile;
    private File mosaicBackupFile;

    @BeforeClass
    public static void freshProcess() {
        ConfigDownloadTest.resetProcessState();
    }

    @Before
    public void setUp() throws Exception {
        folder.create();
        File root = folder.getRoot();
        mosaicFile = new File(root, "photolib/mosaic/mosaic.json");
        mosaicBackupFile = new File(root, "photolib/mosaic/mosaic.json.json");
        mosaicFile.getParentFile().mkdirs();
        server = LocalAssetServer.startForApp(root);
    }

    @After
    public void tearDown() {
        server.stop();
        folder.delete();
        ConfigDownloadTest.resetProcessState();
    }

    private void serve(String top, String items) throws Exception {
        String json = "{" + top + ",\"mosaicGroup\":[{\"id\":300,\"name\":\"mosaic_basic\",\"versionCode\":\"1\","
                + "\"needPay\":0,\"position\":0,\"thumbPath\":\"t.png\",\"storeImg\":\"t.png\",\"bgColor\":\"#000000\","
                + "\"enName\":\"mosaic\",\"mosaic\":[" + items + "]}]}";
        Files.write(mosaicFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
        Files.write(mosaicBackupFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static String item(int id, String versionCode, String downloadPath) {
        return "{\"id\":" + id + ",\"name\":\"m" + id + "\",\"versionCode\":\"" + versionCode + "\",\"position\":1,"
                + "\"thumbPath\":\"t.png\",\"downloadPath\":\"" + downloadPath + "\",\"needPay\":0,\"isHot\":0,"
                + "\"mosaicHeightThumb\":\"t.png\"}";
    }

    private void fetch(Context context) throws Exception {
        DownLoadConfigFileWorker.enqueueConfigDownload(context, PRIMARY, BACKUP, "mosaic", MosaicConfigParserWorker.class);
        awaitWork(context, PRIMARY);
    }

    private static ArchiveModel mosaic(Context context, long id) throws Exception {
        ArchiveModel[] found = new ArchiveModel[1];
        offMainThread(() -> found[0] = StickerDatabaseHolder.getInstance(context).getDao().getMosaic(id));
        return found[0];
    }

    @Test
    public void versionGateAndMergeRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        // The start's own fetch finds no file on the server and stores nothing.
        awaitWork(app, PRIMARY);
        assertNull(mosaic(app, 1));

        String top1 = "\"versionCode\":\"1\",\"sqlLiteVersionCode\":11,\"noUpdateSqlLiteVersionCode\":0";
        serve(top1, item(1, "1", "a.png") + "," + item(2, "1", "b.png"));
        fetch(app);
        assertEquals("a.png", mosaic(app, 1).albumName);
        assertEquals("m2", mosaic(app, 2).title);
        assertEquals("1", app.getSharedPreferences(app.getPackageName(), 0).getString("mosaicversionCode", null));

        // Same config version: nothing is merged, even an item with a new version.
        serve(top1, item(1, "2", "a2.png") + "," + item(3, "1", "c.png"));
        fetch(app);
        assertEquals("a.png", mosaic(app, 1).albumName);
        assertNull(mosaic(app, 3));

        // New config version: a changed item is updated, an unchanged one is kept, a new one added.
        String top2 = "\"versionCode\":\"2\",\"sqlLiteVersionCode\":11,\"noUpdateSqlLiteVersionCode\":0";
        serve(top2, item(1, "2", "a2.png") + "," + item(2, "1", "b2.png") + "," + item(3, "1", "c.png"));
        fetch(app);
        assertEquals("a2.png", mosaic(app, 1).albumName);
        assertEquals("2", mosaic(app, 1).bucketId);
        assertEquals("b.png", mosaic(app, 2).albumName);
        assertNotNull(mosaic(app, 3));
        assertEquals("2", app.getSharedPreferences(app.getPackageName(), 0).getString("mosaicversionCode", null));
        assertFalse(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("needUpdate", true));

        // A config for a newer database than this one (11) is not merged and asks for an update.
        String top3 = "\"versionCode\":\"3\",\"sqlLiteVersionCode\":12,\"noUpdateSqlLiteVersionCode\":11";
        serve(top3, item(4, "1", "d.png"));
        fetch(app);
        assertNull(mosaic(app, 4));
        assertEquals("2", app.getSharedPreferences(app.getPackageName(), 0).getString("mosaicversionCode", null));
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("needUpdate", false));
    }

    private static final String STICKER_GROUPS = "https://assets-intl.example/photolib/sticker/sticker_group.json";

    private void serveGroup(String versionCode, boolean deleted, String thumbPath, String storeImg) throws Exception {
        String json = "{\"versionCode\":\"" + versionCode + "\",\"sqlLiteVersionCode\":11,\"noUpdateSqlLiteVersionCode\":0,"
                + "\"stickerGroup\":[{\"id\":90,\"name\":\"g1\",\"versionCode\":\"" + versionCode + "\",\"isDeleted\":" + deleted
                + ",\"isLocal\":false,\"needPay\":0,\"position\":1,\"shopPosition\":1,\"thumbPath\":\"" + thumbPath + "\","
                + "\"storeImg\":\"" + storeImg + "\",\"bgColor\":\"#000000\",\"enName\":\"g1\",\"displayImg\":\"d.png\","
                + "\"modelImg\":\"m.png\",\"stickerSize\":1}]}";
        File file = new File(folder.getRoot(), "photolib/sticker/sticker_group.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static SubtitleModel fetchGroup(Context context) throws Exception {
        DownLoadConfigFileWorker.enqueueConfigDownload(context, STICKER_GROUPS, STICKER_GROUPS, "sticker_group", StickerGroupConfigFileParserWork.class);
        awaitWork(context, STICKER_GROUPS);
        SubtitleModel[] found = new SubtitleModel[1];
        offMainThread(() -> found[0] = StickerDatabaseHolder.getInstance(context).getDao().getStickerGroup(90));
        return found[0];
    }

    /**
     * Sticker groups: a new id is stored; a changed versionCode rewrites the row and a new cover
     * asks for a new download; a deleted group goes with its stickers.
     */
    @Test
    public void stickerGroupMergeRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        awaitWork(app, STICKER_GROUPS);

        serveGroup("1", false, "STICKER/g1/a.png", "s1.png");
        SubtitleModel group = fetchGroup(app);
        assertEquals("g1", group.displayName);
        assertEquals("s1.png", group.language);
        offMainThread(() -> {
            DownloadDao dao = StickerDatabaseHolder.getInstance(app).getDao();
            group.hidden = true;
            dao.update(group);
            GenericModel sticker = new GenericModel(91, "sticker", "g1_1");
            sticker.displayName = "g1";
            dao.insertStickers(new ArrayList<>(Collections.singletonList(sticker)));
        });

        serveGroup("2", false, "STICKER/g1/b.png", "s2.png");
        SubtitleModel updated = fetchGroup(app);
        assertEquals("s2.png", updated.language);
        assertEquals("2", updated.bucketId);
        assertFalse(updated.hidden);
        offMainThread(() -> assertEquals(1, StickerDatabaseHolder.getInstance(app).getDao().getStickersByGroupName("g1").size()));

        serveGroup("3", true, "STICKER/g1/b.png", "s2.png");
        assertNull(fetchGroup(app));
        offMainThread(() -> assertTrue(StickerDatabaseHolder.getInstance(app).getDao().getStickersByGroupName("g1").isEmpty()));
    }
}
