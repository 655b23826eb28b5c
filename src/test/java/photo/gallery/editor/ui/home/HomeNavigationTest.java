package photo.gallery.editor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import photo.gallery.editor.R;
import preference.BaseSettingsFragment;

/**
 * Home's bottom navigation and toolbar menu, on HomeActivity as MainActivity opens it.
 * (Pending: moves to src/test/java once HomeActivity compiles.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeNavigationTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }

    private HomeActivity home;

    @Before
    public void openHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingANavigationItemMovesThePagerAndTheTitle() {
        ViewPager2 pager = home.findViewById(R.id.cgallery_main_view_pager);
        home.findViewById(R.id.home_nav_item_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        android.widget.TextView title = home.findViewById(R.id.cgallery_main_toolbar_title);
        assertEquals(home.getString(R.string.fenvaro_albums), title.getText().toString());
        // A second tap on the current item stays on the page (it scrolls it to the top).
        home.findViewById(R.id.home_nav_item_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theSettingsMenuItemOpensTheSettingsPageOverHome() {
        Toolbar toolbar = home.findViewById(R.id.cgallery_main_toolbar);
        MenuItem settings = toolbar.getMenu().findItem(R.id.action_setting);
        assertTrue(toolbar.getMenu().performIdentifierAction(settings.getItemId(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container);
        assertTrue(page instanceof BaseSettingsFragment);
        // Back leaves the settings page and returns to the tab.
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, home.getSupportFragmentManager().findFragmentById(R.id.child_fragment_container));
    }
}
