package com.fenvaro.promotion.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import photo.gallery.editor.ui.home.HomeActivity;

/**
 * HomeActivity as the program starts it: on focus it requests consent (the stand-in answers "not
 * required"), starts the ads once with no fill, and the root back press shows the rate prompt
 * until the app is rated, then the exit prompt or the finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeAdsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void homeRequestsConsentStartsAdsAndPromptsOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        // An earlier test's home screen that was never destroyed still holds the promotion state.
        promotion.PromotionConfig.initialized = false;
        // Earlier screens in this JVM may also have left a promotion list or an exit ad behind.
        promotion.PromotionConfig.appList = null;
        AdsHelper.getInstance(app).destroy();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_EXTERNAL_STORAGE");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        idle();
        home.onWindowFocusChanged(true);
        idle();
        home.onWindowFocusChanged(true);
        idle();
        AdsHelper ads = AdsHelper.getInstance(app);
        assertTrue(ads.consentRequested);
        assertTrue(ads.adsInitialized.get());
        assertEquals(1, ads.adSources.size());
        assertNotNull(ads.bannerContainer);
        assertEquals(0, ads.bannerContainer.getChildCount());
        assertEquals(View.GONE, ads.bannerContainer.getVisibility());

        home.onBackPressed();
        idle();
        Fragment rate = home.getSupportFragmentManager().findFragmentByTag("net.fenvaro.android.xmlparser.widget.dialog.c");
        assertNotNull(rate);
        assertTrue(!home.isFinishing());
        home.getSupportFragmentManager().beginTransaction().remove(rate).commitNow();

        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("APP_RATE", true).commit();
        home.onBackPressed();
        idle();
        // No exit ad came (no fill) and no promoted app is listed: the activity finishes.
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();
        // Leaving home ends the ads session; the next start initialises again.
        assertTrue(!ads.adsInitialized.get());
        assertEquals(null, ads.bannerContainer);
    }
}
