package app.download;

import static app.download.ConfigDownloadTest.goOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.download.db.StickerDatabaseHolder;
import app.mivarex.EditMivaRexFragment;
import app.mivarex.MivaRexFragment;
import app.mivarex.ShopDetailFragment;
import app.mivarex.StickerDetailFragment;
import android.graphics.Bitmap;
import app.collage.MultiImageModesTest;
import app.editor.transform.ClipImageTool;
import app.editor.transform.ImageLayer2;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.gallery.ui.ScreenHost;
import org.robolectric.annotation.GraphicsMode;
import com.fenvaro.lib.photos.mivarex.activity.FreeBackgroundActivity;
import com.fenvaro.lib.photos.mivarex.activity.MivaRexActivity;
import com.fenvaro.lib.photos.mivarex.activity.PosterShopActivity;
import com.fenvaro.lib.photos.mivarex.activity.SplicingShopActivity;
import com.fenvaro.lib.photos.mivarex.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.mivarex.activity.StickerShowActivity;
import media.model.DocumentModel;
import media.model.SubtitleModel;
import media.model.TextModel;
import photo.gallery.editor.R;
import photo.gallery.editor.ui.home.HomeActivity;
import stub.photolib.LocalAssetServer;

/**
 * The Create tab of the home screen: its pages list what the download database holds, and a tap
 * on a list item opens the shop screen the program names for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CreateTabShopTest {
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

    private static ActivityController<HomeActivity> homeController;

    @After
    public void forgetProcessState() {
        // Leaving home resets the promotion state it keeps in static fields.
        if (homeController != null) {
            homeController.pause().stop().destroy();
            homeController = null;
        }
        ConfigDownloadTest.resetProcessState();
    }

    static void waitFor(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static HomeActivity openCreateTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        home.mHomeFragment.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static RecyclerView filledList(Fragment page, int id) throws Exception {
        return filledList(page.requireView(), id);
    }

    static RecyclerView filledList(View root, int id) throws Exception {
        RecyclerView list = root.findViewById(id);
        waitFor(root.getContext().getClass().getSimpleName() + " list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static Intent tapFirst(Activity home, RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Poster, filmstrip and background pages each list the database and open ShopDetailActivity. */
    @Test
    public void createTabListsTheDatabaseAndOpensEachShopScreen() throws Exception {
        HomeActivity home = openCreateTab();
        EditMivaRexFragment create = home.mHomeFragment.shopFragment;
        assertTrue(create.isResumed());
        int[] lists = {R.id.poster_shop_recycler, R.id.splicing_shop_recycler, R.id.free_shop_recycler};
        for (int i = 0; i < 3; i++) {
            create.viewPager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = create.pagerAdapter.getItem(i);
            Intent opened = tapFirst(home, filledList(page, lists[i]));
            assertEquals(page.getClass().getSimpleName(), "com.fenvaro.lib.photos.mivarex.activity.ShopDetailActivity", opened.getComponent().getClassName());
            Activity shop = Robolectric.buildActivity(ShopDetailActivity.class, opened).setup().get();
            assertFalse(shop.isFinishing());
        }
    }

    /** A poster tapped on the Create tab opens its detail screen, which, turned (recreated), shows one detail page, the one it keeps. */
    @Test
    public void shopDetailTurnedShowsOneDetailPage() throws Exception {
        HomeActivity home = openCreateTab();
        EditMivaRexFragment create = home.mHomeFragment.shopFragment;
        create.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = filledList(create.pagerAdapter.getItem(0), R.id.poster_shop_recycler);
        ScreenHost.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = shadowOf(home).getNextStartedActivity();
        ActivityController<ShopDetailActivity> controller = Robolectric.buildActivity(ShopDetailActivity.class, opened).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShopDetailActivity shop = controller.get();
        int pages = 0;
        for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.shop_detail_frame_layout) pages++;
        }
        assertEquals(1, pages);
        assertTrue(shop.shopFragment == shop.getSupportFragmentManager().findFragmentById(R.id.shop_detail_frame_layout));
        controller.pause().stop().destroy();
    }

    /**
     * The sticker page lists the stored groups; a pick goes through HomeActivity.onStickerPicked
     * to StickerShowActivity, whose download button fetches the group with progress and then
     * offers it for use.
     */
    @Test
    public void stickerGroupPickedOnCreateTabDownloadsInStickerShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = openCreateTab();
        // The start's sticker group config fills StickerGroup.
        ConfigDownloadTest.awaitWork(app, "https://assets-intl.example/photolib/sticker/sticker_group.json");
        EditMivaRexFragment create = home.mHomeFragment.shopFragment;
        create.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent show = tapFirst(home, filledList(create.pagerAdapter.getItem(3), R.id.sticker_shop_list));
        assertEquals("smile", show.getStringExtra("key-group-name"));

        StickerShowActivity shop = Robolectric.buildActivity(StickerShowActivity.class, show).setup().get();
        StickerDetailFragment detail = (StickerDetailFragment) shop.getSupportFragmentManager().findFragmentById(R.id.show_container);
        waitFor("group row shown", () -> detail.downloadButton.getVisibility() == View.VISIBLE);
        // A tap within 500 ms of the clock's start counts as a double tap; the clock moves on first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.downloadButton.performClick();
        assertEquals(View.VISIBLE, detail.progressView.getVisibility());
        waitFor("sticker group download", () -> detail.downloadState == 4);
        assertEquals(View.VISIBLE, detail.useButton.getVisibility());
        ConfigDownloadTest.offMainThread(() -> assertTrue(StickerDatabaseHolder.getInstance(app).getDao().getStickerGroupByFileName("smile").hidden));

        // "Use" opens the gallery picker; the picked photo starts the editor with the group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.useButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(shop).getNextStartedActivityForResult();
        ArrayList<Uri> picked = new ArrayList<>(Collections.singletonList(Uri.fromFile(new File(app.getCacheDir(), "p.png"))));
        shadowOf(shop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", picked));
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(shop).getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editor.getComponent().getClassName());
        assertEquals("smile", editor.getStringExtra("key_sticker_group_name"));
    }

    /**
     * The shop detail screen opened on a poster or splicing template (from the editor): its
     * download button fetches the file with progress, then the screen finishes with the file's
     * local path.
     */
    static Intent downloadInDetail(Intent opened) throws Exception {
        ShopDetailActivity detailScreen = Robolectric.buildActivity(ShopDetailActivity.class, opened).setup().get();
        ShopDetailFragment detail = detailScreen.shopFragment;
        View download = detail.requireView().findViewById(R.id.shop_detail_download);
        java.util.function.Supplier<media.model.MediaModel> row = () -> detail.posterSticker != null ? detail.posterSticker : detail.splicingSticker;
        waitFor("template row shown", () -> row.get() != null && download.getVisibility() == View.VISIBLE);
        download.performClick();
        assertEquals(View.VISIBLE, detail.progressView.getVisibility());
        waitFor("template download", () -> detailScreen.isFinishing() || (!detail.downloading && row.get().hidden));
        if (!detailScreen.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            detail.progressView.performClick();
        }
        assertTrue(detailScreen.isFinishing());
        Intent result = shadowOf(detailScreen).getResultIntent();
        String path = result.getStringExtra("key_local_path");
        assertTrue(path, new File(path).isFile());
        return result;
    }

    /**
     * The editor's poster shop (started as PosterCoverFragment starts it) lists the group's remote
     * posters; the detail screen downloads one with progress and hands its local path back through
     * the shop to the editor.
     */
    @Test
    public void posterFromTheEditorShopDownloadsAndReturnsItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        ConfigDownloadTest.awaitWork(app, "https://assets-b.example/photolib/poster_collage/poster_2.json");
        Intent intent = new Intent(app, PosterShopActivity.class)
                .putExtra("selectPosition", -1)
                .putExtra("groupName", "posterCollage2")
                .putExtra("isImmersiveStatusBar", false)
                .putExtra("key_shop_style_type", "default");
        PosterShopActivity posterShop = Robolectric.buildActivity(PosterShopActivity.class, intent).setup().get();
        RecyclerView list = filledList(posterShop.posterFragment, R.id.poster_shop_recycler);
        // The bundled poster of the group comes first; the remote ones follow.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult opened = shadowOf(posterShop).getNextStartedActivityForResult();
        assertEquals("poster_remote_1", opened.intent.getStringExtra("shop_file_name"));

        Intent result = downloadInDetail(opened.intent);
        String path = result.getStringExtra("key_local_path");

        shadowOf(posterShop).receiveResult(opened.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posterShop.isFinishing());
        assertEquals(path, shadowOf(posterShop).getResultIntent().getStringExtra("posterPath"));
    }

    /**
     * A remote free template on the Create tab downloads in ShopDetailActivity with progress; the
     * gallery picker then opens, and the picked photo starts the editor in free mode with the file.
     */
    @Test
    public void freeItemOnTheCreateTabDownloadsAndOpensTheEditorWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = openCreateTab();
        ConfigDownloadTest.awaitWork(app, "https://assets-b.example/photolib/background_free_collage_test/free.json");
        EditMivaRexFragment create = home.mHomeFragment.shopFragment;
        create.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        MivaRexFragment page = (MivaRexFragment) create.pagerAdapter.getItem(2);
        int[] remote = {-1};
        waitFor("remote free items", () -> {
            for (int i = 0; i < page.items.size(); i++) {
                if ("free_remote_1".equals(page.items.get(i).title)) remote[0] = i;
            }
            return remote[0] >= 0;
        });
        RecyclerView list = filledList(page, R.id.free_shop_recycler);
        list.scrollToPosition(remote[0]);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(remote[0]).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();

        ShopDetailActivity detailScreen = Robolectric.buildActivity(ShopDetailActivity.class, opened).setup().get();
        ShopDetailFragment detail = detailScreen.shopFragment;
        View download = detail.requireView().findViewById(R.id.shop_detail_download);
        waitFor("free row shown", () -> detail.freeSticker != null && download.getVisibility() == View.VISIBLE);
        assertEquals("free_remote_1", detail.freeSticker.title);
        while (shadowOf(detailScreen).getNextStartedActivityForResult() != null) {
            // the starts so far (this screen's own) are not the picker
        }
        download.performClick();
        assertEquals(View.VISIBLE, detail.progressView.getVisibility());
        // Once downloaded the template is applied: the gallery picker opens for the photos.
        waitFor("free download", () -> !detail.downloading && detail.freeSticker.hidden);
        ShadowActivity.IntentForResult picker = shadowOf(detailScreen).getNextStartedActivityForResult();
        if (picker == null) {
            // The row came after the work's end: the apply button takes it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            detail.progressView.performClick();
            picker = shadowOf(detailScreen).getNextStartedActivityForResult();
        }
        String path = detail.localPath;
        assertTrue(path, new File(path).isFile());

        ArrayList<Uri> picked = new ArrayList<>(Collections.singletonList(Uri.fromFile(new File(app.getCacheDir(), "p.png"))));
        shadowOf(detailScreen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", picked));
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(detailScreen).getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editor.getComponent().getClassName());
        assertEquals("free", editor.getStringExtra("key_editor_type"));
        assertEquals(path, editor.getStringExtra("key_select_path"));
    }

    /**
     * The editor's splicing shop lists the group's templates; a remote one downloads in the detail
     * screen and its local path goes back through the shop to the editor.
     */
    @Test
    public void splicingFromTheEditorShopDownloadsAndReturnsItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        ConfigDownloadTest.awaitWork(app, "https://assets-b.example/photolib/splicing_collage/splicing.json");
        Intent intent = new Intent(app, SplicingShopActivity.class).putExtra("selectPosition", 0)
                .putExtra("groupName", "splicingCollage3").putExtra("key_shop_style_type", "default");
        SplicingShopActivity shop = Robolectric.buildActivity(SplicingShopActivity.class, intent).setup().get();
        RecyclerView list = filledList(shop.shopFragment, R.id.splicing_shop_recycler);
        int[] remote = {-1};
        waitFor("remote splicing items", () -> {
            for (int i = 0; i < shop.shopFragment.stickers.size(); i++) {
                if ("splicing_remote_1".equals(((TextModel) shop.shopFragment.stickers.get(i)).title)) remote[0] = i;
            }
            return remote[0] >= 0;
        });
        list.scrollToPosition(remote[0]);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(remote[0]).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult opened = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals("splicing_remote_1", opened.intent.getStringExtra("shop_file_name"));

        Intent result = downloadInDetail(opened.intent);
        String path = result.getStringExtra("key_local_path");

        shadowOf(shop).receiveResult(opened.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.isFinishing());
        assertEquals(path, shadowOf(shop).getResultIntent().getStringExtra("splicingPath"));
    }

    /**
     * The editor's sticker shop (MivaRexActivity, as StickerFragment starts it) lists the config's
     * groups; a picked group downloads in its detail page and "Use" hands the group back to the editor.
     */
    @Test
    public void stickerGroupFromTheEditorShopDownloadsAndReturnsToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        ConfigDownloadTest.awaitWork(app, "https://assets-intl.example/photolib/sticker/sticker_group.json");
        Intent intent = new Intent(app, MivaRexActivity.class).putExtra("key-background-type", 0)
                .putExtra("key_shop_style_type", "white").putExtra("key_is_from_editor", true);
        MivaRexActivity shop = Robolectric.buildActivity(MivaRexActivity.class, intent).setup().get();
        filledList(shop.getWindow().getDecorView(), R.id.sticker_shop_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickerDetailFragment detail = (StickerDetailFragment) shop.getSupportFragmentManager().findFragmentById(R.id.sticker_shop_fragment);
        waitFor("group row shown", () -> detail.downloadButton.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.downloadButton.performClick();
        waitFor("sticker group download", () -> detail.downloadState == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.useButton.performClick();
        assertTrue(shop.isFinishing());
        assertEquals("smile", shadowOf(shop).getResultIntent().getStringExtra("key-group-name"));
    }

    /** The editor's shop screens, started with the extras their editor pages put, list the database. */
    @Test
    public void editorShopScreensListTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        ConfigDownloadTest.offMainThread(() -> {
            SubtitleModel group = new SubtitleModel(77, "sticker", "cute");
            group.displayName = "cute";
            StickerDatabaseHolder.getInstance(app).getDao().insertAll(new ArrayList<>(Collections.singletonList(group)));
        });
        Intent splicing = new Intent(app, SplicingShopActivity.class).putExtra("selectPosition", 0)
                .putExtra("groupName", "splicingCollage2").putExtra("key_shop_style_type", "default");
        Intent free = new Intent(app, FreeBackgroundActivity.class).putExtra("selectPosition", 0)
                .putExtra("key_shop_style_type", "default");
        Intent stickers = new Intent(app, MivaRexActivity.class).putExtra("key-background-type", 0)
                .putExtra("key_shop_style_type", "white").putExtra("key_is_from_editor", true);
        Intent[] screens = {splicing, free, stickers};
        int[] lists = {R.id.splicing_shop_recycler, R.id.free_shop_recycler, R.id.sticker_shop_list};
        for (int i = 0; i < screens.length; i++) {
            Activity shop = Robolectric.buildActivity(Class.forName(screens[i].getComponent().getClassName()).asSubclass(Activity.class), screens[i]).setup().get();
            assertTrue(filledList(shop.getWindow().getDecorView(), lists[i]).getAdapter().getItemCount() > 0);
        }
    }

    /** The list's entry named {@code name}, once the list shows it, tapped. */
    static void tapListed(RecyclerView list, java.util.List<?> items, String name) throws Exception {
        int[] at = {-1};
        waitFor(name + " listed", () -> {
            for (int i = 0; i < items.size(); i++) {
                if (name.equals(((media.model.MediaModel) items.get(i)).title)) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.scrollToPosition(at[0]);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shop list's entry named {@code name}, once the list shows it, tapped; the detail screen's intent it starts. */
    static Intent tapTemplate(Activity shop, RecyclerView list, java.util.List<?> items, String name) throws Exception {
        tapListed(list, items, name);
        Intent opened = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertEquals(name, opened.getStringExtra("shop_file_name"));
        return opened;
    }

    /** A word picture reads on the screen: its darkest and lightest pixels, as its window draws them, differ by a contrast of 4.5 or more. */
    static void assertReadable(View view) {
        view.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap screen = Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        view.getRootView().draw(new android.graphics.Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        double dark = 1, light = 0;
        for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
                int p = screen.getPixel(x, y);
                double l = app.editor.EditorTestBase.luminance(p);
                dark = Math.min(dark, l);
                light = Math.max(light, l);
            }
        }
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " contrast " + (light + 0.05) / (dark + 0.05), (light + 0.05) / (dark + 0.05) >= 4.5);
    }

    /**
     * From the program's start: a tap on the poster editor's shop button (its word, readable on the white style's panel), whose
     * bundled row shows no download icon; poster_remote_1 downloaded and
     * applied; its cover leaves the photo cells open, so the canvas and the saved picture show
     * the picked photos.
     */
    @Test(timeout = 240000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void remotePosterFromTheEditorShopShowsThePickedPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        PhotoEditorActivity editor = MultiImageModesTest.openFromHome(R.id.btn_poster, 2);
        ConfigDownloadTest.awaitWork(app, "https://assets-b.example/photolib/poster_collage/poster_2.json");
        assertReadable(editor.posterCoverFragment.requireView().findViewById(R.id.editor_poster_shop));
        ScreenHost.tapWord(editor.posterCoverFragment.requireView().findViewById(R.id.editor_poster_shop));
        Intent shopIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        PosterShopActivity shop = Robolectric.buildActivity(PosterShopActivity.class, shopIntent).setup().get();
        RecyclerView list = filledList(shop.posterFragment, R.id.poster_shop_recycler);
        // The bundled poster (first) shows no download icon: nothing to fetch.
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_poster_shop_download).isShown());
        Intent opened = tapTemplate(shop, list, shop.posterFragment.items, "poster_remote_1");
        shadowOf(shop).receiveResult(opened, Activity.RESULT_OK, downloadInDetail(opened));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).receiveResult(shopIntent, Activity.RESULT_OK, shadowOf(shop).getResultIntent());
        MultiImageModesTest.settle();
        assertEquals(shadowOf(shop).getResultIntent().getStringExtra("posterPath"), editor.posterBackgroundLayer.path);
        Bitmap[] pictures = MultiImageModesTest.shownAndSaved(editor);
        for (Object element : editor.posterLayer.elements) {
            ClipImageTool photo = (ClipImageTool) element;
            MultiImageModesTest.assertShows(pictures, editor.posterLayer.bounds, photo.viewBounds.centerX(), photo.viewBounds.centerY(), photo.imageUri, editor);
        }
    }

    /**
     * From the program's start: a strip of three photos, a tap on the splicing panel's shop button (its word readable; the
     * bundled row shows no download icon),
     * splicing_remote_1 downloaded and applied; its cover leaves the photos showing on the canvas
     * and in the saved picture.
     */
    @Test(timeout = 240000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void remoteSplicingCoverFromTheEditorShopShowsThePickedPhotos() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        goOnline(app);
        PhotoEditorActivity editor = MultiImageModesTest.openFromHome(R.id.btn_filmstrip, 3);
        ConfigDownloadTest.awaitWork(app, "https://assets-b.example/photolib/splicing_collage/splicing.json");
        ScreenHost.waitFor(() -> !editor.splicingLayer.canScale);
        assertReadable(editor.editorPanel.requireView().findViewById(R.id.editor_splicing_shop));
        ScreenHost.tapWord(editor.editorPanel.requireView().findViewById(R.id.editor_splicing_shop));
        Intent shopIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        SplicingShopActivity shop = Robolectric.buildActivity(SplicingShopActivity.class, shopIntent).setup().get();
        RecyclerView list = filledList(shop.shopFragment, R.id.splicing_shop_recycler);
        // The bundled strip (first) shows no download icon: nothing to fetch.
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_poster_shop_download).isShown());
        Intent opened = tapTemplate(shop, list, shop.shopFragment.stickers, "splicing_remote_1");
        shadowOf(shop).receiveResult(opened, Activity.RESULT_OK, downloadInDetail(opened));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).receiveResult(shopIntent, Activity.RESULT_OK, shadowOf(shop).getResultIntent());
        MultiImageModesTest.settle();
        assertEquals(shadowOf(shop).getResultIntent().getStringExtra("splicingPath"), editor.splicingTextLayer.path);
        Bitmap[] pictures = MultiImageModesTest.shownAndSaved(editor);
        for (ImageLayer2 photo : editor.splicingLayer.elements) {
            MultiImageModesTest.assertShows(pictures, editor.splicingLayer.bounds, photo.clipBounds.centerX(), photo.clipBounds.centerY(), photo.imageUri, editor);
        }
    }

    /**
     * From the program's start: on the Create tab's page {@code page}, its photo count tag {@code tag} picked in the tag row
     * {@code tags}, the remote template {@code name} tapped, downloaded and used; the photos picked for it start the editor
     * (its picker result, as the detail screen gets it).
     */
    static PhotoEditorActivity editorOnTheCreateTabsPick(int page, int tags, int tag, int listId, String name) throws Exception {
        HomeActivity home = openCreateTab();
        EditMivaRexFragment create = home.mHomeFragment.shopFragment;
        create.viewPager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tagRow = filledList(create.requireView(), tags);
        tagRow.findViewHolderForAdapterPosition(tag).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shopPage = create.pagerAdapter.getItem(page);
        java.util.List<?> items = shopPage instanceof app.mivarex.PosterShopFragment
                ? ((app.mivarex.PosterShopFragment) shopPage).items : ((app.mivarex.StickerSplicingFragment) shopPage).stickers;
        RecyclerView list = filledList(shopPage, listId);
        tapListed(list, items, name);
        Intent opened = shadowOf(home).getNextStartedActivity();
        ShopDetailActivity detailScreen = Robolectric.buildActivity(ShopDetailActivity.class, opened).setup().get();
        ShopDetailFragment detail = detailScreen.shopFragment;
        View download = detail.requireView().findViewById(R.id.shop_detail_download);
        java.util.function.Supplier<media.model.MediaModel> row = () -> detail.posterSticker != null ? detail.posterSticker : detail.splicingSticker;
        waitFor("template row shown", () -> row.get() != null && download.getVisibility() == View.VISIBLE);
        while (shadowOf(detailScreen).getNextStartedActivityForResult() != null) {
            // the starts so far (this screen's own) are not the picker
        }
        download.performClick();
        waitFor("template download", () -> !detail.downloading && row.get().hidden);
        ShadowActivity.IntentForResult picker = shadowOf(detailScreen).getNextStartedActivityForResult();
        if (picker == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            detail.progressView.performClick();
            picker = shadowOf(detailScreen).getNextStartedActivityForResult();
        }
        ArrayList<Uri> picked = new ArrayList<>();
        for (String photo : MultiImageModesTest.photos(opened.getIntExtra("shop_image_size", 2))) {
            picked.add(Uri.fromFile(new File(photo)));
        }
        shadowOf(detailScreen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", picked));
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(detailScreen).getNextStartedActivity();
        assertEquals(detail.localPath, editor.getStringExtra("key_select_path"));
        return MultiImageModesTest.startEditor(editor);
    }

    /** From the program's start: a poster and a filmstrip picked on the Create tab are what the editor opens with. */
    @Test(timeout = 240000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterAndFilmstripPickedOnTheCreateTabOpenTheEditor() throws Exception {
        PhotoEditorActivity poster = editorOnTheCreateTabsPick(0, R.id.edit_poster_recycle_view, 2, R.id.poster_shop_recycler, "poster_remote_1");
        String path = poster.getIntent().getStringExtra("key_select_path");
        waitFor("the poster " + path, () -> path.equals(poster.posterBackgroundLayer.path));
        forgetProcessState();
        PhotoEditorActivity strip = editorOnTheCreateTabsPick(1, R.id.edit_splicing_recycle_view, 1, R.id.splicing_shop_recycler, "splicing_remote_1");
        String cover = strip.getIntent().getStringExtra("key_select_path");
        waitFor("the filmstrip " + cover, () -> cover.equals(strip.splicingTextLayer.path));
    }
}
