package photo.gallery.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.d0_2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.Locale;

import app.download.ConfigDownloadTest;
import app.mivarex.EditMivaRexFragment;
import app.sticker.ui.StickerPackViewHolder;
import com.fenvaro.photos.gallery.ui.ScreenHost;
import photo.gallery.editor.ui.MainActivity;
import photo.gallery.editor.ui.home.HomeActivity;
import stub.photolib.LocalAssetServer;

/** The localized group names read from the strings.xml that the start downloads for a country. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StringsTableTest {
    private static LocalAssetServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalAssetServer.startForApp(new File("stubs/photolib"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A start under a Taiwan locale fetches the country's strings.xml; the Create tab's sticker
     * page, reached from the launcher, shows the group's name from it.
     */
    @Test
    @Config(application = GalleryApplication.class, qualifiers = "zh-rTW")
    public void aTaiwanStartShowsTheFetchedGroupNameInTheStickerList() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenHost.waitFor(() -> "笑臉".equals(d0_2.A.get("smile")));
        assertTrue(server.requests.contains("assets-intl.example/photolib/string/TW/strings.xml"));

        ConfigDownloadTest.goOnline(app);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(main).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        home.mHomeFragment.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        EditMivaRexFragment create = home.mHomeFragment.shopFragment;
        create.viewPager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = create.pagerAdapter.getItem(3).requireView().findViewById(R.id.sticker_shop_list);
        ScreenHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        StickerPackViewHolder row = (StickerPackViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("笑臉", row.nameView.getText().toString());
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    @Test
    public void downloadedNamesAreReadAndABrokenFileKeepsThem() throws IOException {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.TAIWAN);
        try {
            check();
        } finally {
            Locale.setDefault(before);
            d0_2.y = null; // the next application starts with its own context
        }
    }

    private static void check() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        d0_2.y = app; // an earlier test's application may still be held
        File file = d0_2.stringsFile(app, "TW");
        write(file, "<resources><string name=\"cute_cat\">可愛貓</string></resources>");
        d0_2.k(app, Boolean.TRUE);
        assertEquals("可愛貓", d0_2.A.get("cute_cat"));

        write(file, "<resources><string name=\"cute_cat\">broken");
        d0_2.k(app, Boolean.TRUE);
        assertEquals("可愛貓", d0_2.A.get("cute_cat"));
    }
}
