package photo.gallery.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import photo.gallery.editor.ui.MainActivity;
import photo.gallery.editor.ui.PermissionActivity;
import photo.gallery.editor.ui.home.HomeActivity;

/**
 * The program's start as the manifest joins it: GalleryApplication, the splash of MainActivity,
 * then the permission screen or home. (Issue 2's fourth test, the three config downloads that
 * GalleryApplication.onCreate enqueues, is app.download.ConfigDownloadTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {
    @org.junit.Before
    @org.junit.After
    public void resetMediaData() {
        com.fenvaro.photos.gallery.ui.ScreenHost.resetMediaData();
    }

    private static final String[] MEDIA = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};

    /** Runs the splash out and returns the activity MainActivity started. */
    private static Intent startFromLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void startWithoutPermissionShowsThePermissionScreen() {
        Intent next = startFromLauncher();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        assertNotNull(screen.findViewById(R.id.btn_grant));
    }

    @Test
    public void grantingOnThePermissionScreenOpensHome() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class,
                new Intent().setAction("cgallery.intent.action.APP")).setup().get();
        screen.findViewById(R.id.btn_grant).performClick();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
        shadowOf(screen.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(requestCode, asked, results);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startWithPermissionOpensHomeWithItsLayout() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        Intent next = startFromLauncher();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.container));
        assertNotNull(home.findViewById(R.id.cgallery_main_view_pager));
    }
}
