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

import android.widget.TextView;

import admob.NativeAdHolder;

import ads.AdsLoadCallback;
import ads.AdsLoader;
import ads.loader.AdLabelProvider;
import ads.loader.NativeAdLoadedListener;
import ads.loader2.InterstitialAdRule;

import app.ads2.AdsKeyProvider;

import com.fenvaro.promotion.ads.helper.AdSlotCallback;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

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
import e9.AdTimedCallback;
import f9.RuleAdsUnit;
import j9.AdsSource;

import photo.gallery.editor.R;

/**
 * The rule loaders: the three-key retry walk with its release, the collapsing ad slot, the
 * remove-ads gate, the interstitial's four-hour life, and a loaded native ad in its slot.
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

    @Test
    public void appOpenLoadWalksItsThreeKeysThenStopsAndReportsOnce() {
        AdsKeyProvider provider = new AdsKeyProvider();
        List<String> failures = new ArrayList<>();
        provider.load(app, AdsHelper.SOURCE_ADMOB, new AdTimedCallback() {
            @Override
            public void onLoaded() {
                throw new AssertionError("the stand-in never fills");
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        });
        idle();
        assertEquals(Arrays.asList(400, 401, 402), app.askedCodes);
        assertEquals(1, failures.size());
        assertFalse(provider.isLoading);
        assertEquals(null, provider.loadedAd);
    }

    /** A native ad handed over by the test itself (the stand-in SDK never delivers one). */
    private static final class GivenAd extends NativeAd {
        final String headline;
        boolean destroyed;

        GivenAd(String headline) {
            this.headline = headline;
        }

        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return "body"; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public String getAdvertiser() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public Image getIcon() { return null; }
        @Override public MediaContent getMediaContent() { return () -> 0.5f; }
        @Override public void destroy() { destroyed = true; }
    }

    private static String headline(FrameLayout slot) {
        return ((TextView) ((NativeAdView) slot.getChildAt(0)).getHeadlineView()).getText().toString();
    }

    @Test
    public void loadedAdFillsItsPendingSlotReplacesTheOldOneAndIsFreedWithIt() {
        FrameLayout slot = new FrameLayout(app);
        helper.loadNativeAd(app, slot, AdsHelper.TYPE_BANNER, null);
        AdLabelProvider loader = (AdLabelProvider) ((RuleAdsUnit) helper.adSources.get(0)
                .a(AdsSource.NATIVE)).get(AdsHelper.TYPE_BANNER);
        NativeAdLoadedListener listener = new NativeAdLoadedListener(slot, loader, 0, new AdSlotCallback(slot, null));
        GivenAd first = new GivenAd("first");
        listener.onNativeAdLoaded(first);
        assertEquals("first", headline(slot));
        assertSame(first, loader.jobs.get(slot).getResult());
        assertFalse(loader.groups.contains(slot));
        GivenAd second = new GivenAd("second");
        listener.onNativeAdLoaded(second);
        assertTrue(first.destroyed);
        assertEquals("second", headline(slot));
        // An ad for a container that asked for none is freed at once.
        GivenAd stray = new GivenAd("stray");
        new NativeAdLoadedListener(new FrameLayout(app), loader, 0, null).onNativeAdLoaded(stray);
        assertTrue(stray.destroyed);
        helper.destroyBannerAd(slot);
        assertTrue(second.destroyed);
        assertEquals(0, slot.getChildCount());
    }

    @Test
    public void everyNativeStyleRendersInItsLayoutAndItsCloseIconCollapsesTheSlot() {
        for (int type = 0; type <= 6; type++) {
            FrameLayout slot = new FrameLayout(app);
            GivenAd ad = new GivenAd("style " + type);
            new AdLabelProvider(type).populateNativeAdView(slot, ad, new NativeAdHolder(ad),
                    android.R.drawable.ic_menu_close_clear_cancel, new AdSlotCallback(slot, null));
            assertEquals("style " + type, headline(slot));
            NativeAdView adView = (NativeAdView) slot.getChildAt(0);
            assertEquals("Install", ((TextView) adView.getCallToActionView()).getText().toString());
            assertEquals(View.VISIBLE, slot.getVisibility());
            adView.findViewById(R.id.ads_close_image_view).performClick();
            assertEquals(View.GONE, slot.getVisibility());
        }
    }
}
