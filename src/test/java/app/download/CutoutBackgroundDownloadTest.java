package app.download;

import static app.download.ConfigDownloadTest.awaitWork;
import static app.download.ConfigDownloadTest.goOnline;
import static app.download.ConfigDownloadTest.offMainThread;
import static app.download.CreateTabShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.download.db.StickerDatabaseHolder;
import app.editor.EditorLauncher;
import editor.adapter.CutoutBackgroundHolder;
import media.model.AudioModel;
import media.model.VideoModel;
import stub.photolib.LocalAssetServer;

/**
 * The cutout's background step (CutoutBackgroundFragment, as the cutout dialog's OK opens it):
 * a background category lists the rows the start's config stored, a tap downloads the picture
 * from the stand-in server with progress, and the downloaded file becomes the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutBackgroundDownloadTest {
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
        Glide.tearDown();
        ConfigDownloadTest.resetProcessState();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 300);
        return list;
    }

    /** Opens the editor on a picture and its cutout background step, as the cutout dialog's OK does. */
    private static CutoutBackgroundFragment openBackgroundStep(Application app) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(from.getCacheDir(), "cut.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditorLauncher launcher = new EditorLauncher(from);
        launcher.imageUris = new ArrayList<>();
        launcher.imageUris.add(Uri.fromFile(picture));
        launcher.start();
        Intent intent = shadowOf(from).getNextStartedActivity();
        ProcessingService service = Robolectric.buildService(ProcessingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(from, ProcessingService.class), service.onBind(intent));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PhotoEditorActivity.showCutoutBackground(editor, picture.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        CutoutBackgroundFragment background = (CutoutBackgroundFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("EditorCutoutBackgroundFragment");
        RecyclerView titles = background.titleRecycler;
        waitFor("category titles", () -> titles.getAdapter().getItemCount() > 5);
        laidOut(titles);
        return background;
    }

    @Test
    public void cutoutBackgroundDownloadsAndBecomesTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        awaitWork(app, "https://assets-intl.example/photolib/background_cutout/cutout_background_1.json");
        CutoutBackgroundFragment background = openBackgroundStep(app);
        // Category 3 ("snowy") is a background category.
        RecyclerView titles = background.titleRecycler;
        ((CutoutBackgroundHolder) titles.findViewHolderForAdapterPosition(3)).titleView.performClick();
        RecyclerView list = background.backgroundRecycler;
        waitFor("backgrounds of the category", () -> list.getAdapter().getItemCount() == 2);
        laidOut(list);
        // The thumbnails come from the material host.
        waitFor("thumbnail", () -> server.requests.contains("cdn.example/photolib/thumb/bg_1.png"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("background applied", () -> background.cutoutBackgroundLoader.imagePath != null);
        waitFor("progress", () -> background.backgroundItems.get(0).playCount == 100);

        AudioModel[] stored = new AudioModel[1];
        offMainThread(() -> stored[0] = StickerDatabaseHolder.getInstance(app).getDao().getCutoutBackground(101));
        assertTrue(stored[0].hidden);
        assertEquals(2, stored[0].skipCount);
        assertEquals(100, background.backgroundItems.get(0).playCount);
        assertEquals(Uri.fromFile(new File(stored[0].mimeType)).toString(), background.cutoutBackgroundLoader.imagePath);
        assertEquals(new File("stubs/photolib/photolib/files/bg_1.png").length(), new File(stored[0].mimeType).length());
        assertTrue(server.requests.contains("assets.example/photolib/files/bg_1.png"));
    }

    /** A stencil of a stencil category downloads its files together and frames the cutout. */
    @Test
    public void cutoutStencilDownloadsAndFramesTheCutout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        awaitWork(app, "https://assets-intl.example/photolib/cutout_stencil/cutout_stencil_1.json");
        CutoutBackgroundFragment background = openBackgroundStep(app);
        // Category 5 ("neon") is a stencil category.
        ((CutoutBackgroundHolder) background.titleRecycler.findViewHolderForAdapterPosition(5)).titleView.performClick();
        RecyclerView list = background.stencilRecycler;
        waitFor("stencils of the category", () -> list.getAdapter().getItemCount() == 2);
        laidOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("stencil applied", () -> background.cutoutBackgroundLoader.imagePath != null);

        VideoModel[] stored = new VideoModel[1];
        offMainThread(() -> stored[0] = StickerDatabaseHolder.getInstance(app).getDao().getCutoutStencil(201));
        assertEquals(2, stored[0].width);
        assertEquals(Uri.fromFile(new File(stored[0].location)).toString(), background.cutoutBackgroundLoader.imagePath);
        assertTrue(new File(stored[0].colorSpace).isFile());
    }
}
