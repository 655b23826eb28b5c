package com.fenvaro.promotion.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ads.ConsentSuccessHandler;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import consent.request.ConsentParameters;

import kotlin.jvm.internal.Ref;

import net.fenvaro.android.xmlparser.widget.dialog.ExitDialog;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import photo.gallery.editor.R;

import promotion.data.AdsInitListener;

/**
 * The consent request's success path (form dismissed, ads initialised once, exit ad preloaded)
 * and the exit and rate prompts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = KeyApp.class)
public class ConsentAndExitTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentActivity activity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return activity;
    }

    @Test
    public void consentSuccessStartsTheAdsOnceAndTheExitAdCollapsesWithoutFill() {
        FragmentActivity activity = activity();
        AdsHelper helper = AdsHelper.getInstance(activity.getApplication());
        AdsInitListener listener = new AdsInitListener(activity);
        Ref.BooleanRef shown = new Ref.BooleanRef();
        ConsentSuccessHandler handler = new ConsentSuccessHandler(shown, helper, activity, listener);
        // Ads may not be requested until the consent update answers; a second answer starts nothing more.
        assertFalse(helper.canRequestAds());
        helper.consentInformation.requestUpdate(activity, new ConsentParameters(), handler, listener);
        helper.consentInformation.requestUpdate(activity, new ConsentParameters(), handler, listener);
        idle();
        assertTrue(shown.element);
        assertTrue(helper.adsInitialized.get());
        assertEquals(1, helper.adSources.size());
        assertNotNull(helper.bannerContainer);
        assertEquals(0, helper.bannerContainer.getChildCount());
        assertEquals(View.GONE, helper.bannerContainer.getVisibility());
        // Exit style (type 2) walked its three keys once.
        assertEquals(3, ((KeyApp) activity.getApplication()).askedCodes.size());
    }

    @Test
    public void exitPromptShowsTheExitAdAndExitFinishes() {
        FragmentActivity activity = activity();
        AdsHelper helper = AdsHelper.getInstance(activity.getApplication());
        FrameLayout exitAd = new FrameLayout(activity);
        TextView adView = new TextView(activity);
        exitAd.addView(adView);
        helper.bannerContainer = exitAd;
        new ExitDialog().show(activity.getSupportFragmentManager(), "exit");
        idle();
        ExitDialog dialog = (ExitDialog) activity.getSupportFragmentManager().findFragmentByTag("exit");
        FrameLayout adLayout = dialog.requireView().findViewById(R.id.promotion_exit_ad_layout);
        assertEquals(exitAd, adLayout.getChildAt(0));
        dialog.requireView().findViewById(R.id.promotion_exit_confirm).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The exit ad leaves with the dialog, ready for the next prompt.
        assertEquals(null, exitAd.getParent());
    }

    @Test
    public void ratePromptRecordsTheRatingAndOpensTheStorePage() {
        FragmentActivity activity = activity();
        new RateDialog().show(activity.getSupportFragmentManager(), "rate");
        idle();
        RateDialog dialog = (RateDialog) activity.getSupportFragmentManager().findFragmentByTag("rate");
        dialog.requireView().findViewById(R.id.promotion_rate_confirm).performClick();
        idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(activity.isFinishing());
    }
}
