package app.download;

import static app.download.ConfigDownloadTest.goOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.mivarex.EditMivaRexFragment;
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

    @After
    public void forgetProcessState() {
        ConfigDownloadTest.resetProcessState();
    }

    static void waitFor(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.mHomeFragment.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static RecyclerView filledList(Fragment page, int id) throws Exception {
        RecyclerView list = page.requireView().findViewById(id);
        waitFor(page.getClass().getSimpleName() + " list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static Intent tapFirst(Activity home, RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void createTabListsTheDatabaseAndOpensEachShopScreen() throws Exception {
        HomeActivity home = openCreateTab();
        EditMivaRexFragment create = home.mHomeFragment.shopFragment;
        assertTrue(create.isResumed());
        Fragment[] pages = new Fragment[4];
        for (int i = 0; i < 4; i++) {
            create.viewPager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            pages[i] = create.pagerAdapter.getItem(i);
        }

        int[] lists = {R.id.poster_shop_recycler, R.id.splicing_shop_recycler, R.id.free_shop_recycler, R.id.sticker_shop_list};
        for (int i = 0; i < 3; i++) {
            Intent opened = tapFirst(home, filledList(pages[i], lists[i]));
            assertNotNull(pages[i].getClass().getSimpleName(), opened);
            Activity shop = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            assertTrue(shop.getClass().getSimpleName(), !shop.isFinishing());
        }
        RecyclerView stickers = filledList(pages[3], lists[3]);
        Intent show = tapFirst(home, stickers);
        assertEquals("com.fenvaro.lib.photos.mivarex.activity.StickerShowActivity", show.getComponent().getClassName());
    }
}
