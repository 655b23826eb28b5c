package com.fenvaro.promotion.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import ads.AdsLoadCallback;
import ads.AdsLoader;
import ads.loader2.InterstitialAdRule;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import e9.AdLoadCallback;
import f9.RuleAdsUnit;
import j9.AdsSource;

/**
 * The rule loaders: the three-key retry walk with its release, the collapsing ad slot, the
 * remove-ads gate, and the interstitial's four-hour life.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = KeyApp.class)
public class AdsRulesTest {
    private KeyApp app;
    private AdsHelper helper;

    @Before
    public void setUp() {
        app = (KeyApp) RuntimeEnvironment.getApplication();
        helper = AdsHelper.getInstance(app);
        helper.initializeAds();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerSlotWalksPrimarySecondaryDefaultKeysThenCollapses() {
        FrameLayout slot = new FrameLayout(app);
        helper.showBannerAd(app, slot);
        idle();
        // Banner style (type 0): primary 6325, secondary 6324, default 6326; each "no fill" retries.
        assertEquals(Arrays.asList(6325, 6324, 6326), app.askedCodes);
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
        helper.destroyBannerAd(slot);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void gridAdsPublishAnEmptyListWithoutFill() {
        AdsLoader loader = new AdsLoader();
        loader.isLoading = true;
        helper.loadAds(app, helper.adSources.listIterator(), 305, 1, "", 0, new AdsLoadCallback(loader));
        idle();
        assertFalse(loader.isLoading);
        assertTrue(loader.isLoaded);
        assertTrue(loader.adsLiveData.getValue().isEmpty());
    }

    @Test
    public void startedActivityIsRememberedUnlessTheInterstitialIsShowing() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(first, helper.activityRef.get());
        InterstitialAdRule rule = (InterstitialAdRule) ((RuleAdsUnit) helper.adSources.get(0)
                .a(AdsSource.INTERSTITIAL)).get(AdsHelper.SLOT_INTERSTITIAL);
        rule.isShowing = true;
        Robolectric.buildActivity(Activity.class).setup();
        assertSame(first, helper.activityRef.get());
    }

    @Test
    public void removedAdsCollapseTheSlotWithoutAnyRequest() {
        app.adsEnabled = false;
        FrameLayout slot = new FrameLayout(app);
        helper.showBannerAd(app, slot);
        idle();
        assertTrue(app.askedCodes.isEmpty());
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void interstitialLoadRetriesTwiceThenReleasesAndReportsOnce() {
        InterstitialAdRule rule = new InterstitialAdRule();
        List<String> failures = new ArrayList<>();
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onAdReady(Object result) {
                throw new AssertionError("the stand-in never fills");
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        };
        rule.load(app, AdsHelper.SOURCE_ADMOB, callback);
        // A second load while the first walks its keys starts nothing.
        rule.load(app, AdsHelper.SOURCE_ADMOB, callback);
        assertTrue(rule.isLoading);
        idle();
        assertEquals(Arrays.asList(500, 501, 502), app.askedCodes);
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).contains("No fill"));
        assertFalse(rule.isLoading);
        assertEquals(null, rule.loadContext);
        assertFalse(rule.isAvailable(app));
    }

    @Test
    public void interstitialIsUsableForFourHoursAndNeverWithAdsRemoved() {
        InterstitialAdRule rule = new InterstitialAdRule();
        rule.setInterstitialAd(new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity) {
            }
        });
        long now = new Date().getTime();
        long fourHours = 4 * 60 * 60 * 1000L;
        rule.setLoadTime(now - fourHours + 60_000L);
        assertTrue(rule.isAvailable(app));
        rule.setLoadTime(now - fourHours - 60_000L);
        assertFalse(rule.isAvailable(app));
        rule.setLoadTime(now);
        app.adsEnabled = false;
        assertFalse(rule.isAvailable(app));
    }
}
