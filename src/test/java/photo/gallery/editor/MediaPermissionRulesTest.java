package photo.gallery.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.internal.measurement.l3_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.prefs.SecurePrefs;

/** The media-permission rules that decide between the permission screen and home (Android 15). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class MediaPermissionRulesTest {

    @Test
    public void selectedPhotosAloneCountOnlyWherePartialAccessIsAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(l3_2.c(app, true));
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // The start lets the user in with selected photos; the home hint still asks for more.
        assertTrue(l3_2.c(app, true));
        assertFalse(l3_2.c(app, false));
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        assertTrue(l3_2.c(app, false));
    }

    @Test
    public void settingsAreOfferedOnlyAfterAPermanentDenial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No rationale can be shown, but without a saved denial the app asks again itself.
        assertFalse(l3_2.h(activity));
        SecurePrefs.getInstance(activity).defaultPrefs.edit().putBoolean("key-permission-denied", true).commit();
        assertTrue(l3_2.h(activity));
        shadowOf(activity.getApplication()).grantPermissions(l3_2.f());
        assertFalse(l3_2.h(activity));
    }
}
