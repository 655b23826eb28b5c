package net.fenvaro.android.xmlparser.application;

import android.app.Application;

import adcontrol.AdControlApplication;

/**
 * Base of the app's Application classes: it keeps the running application reachable from code
 * without a Context and lets the subclass name its version and run its own setup once created.
 */
public abstract class AbstractApplication extends Application implements AdControlApplication {
    private static AbstractApplication application;

    public static AbstractApplication getApplication() {
        return application;
    }

    /** The version of the app's own setup; 0 when the subclass does not name one. */
    public int getVersion() {
        return 0;
    }

    /**
     * The ad unit key for an ad source and a slot code. The key table is not part of this source,
     * so no key is known here: "" (the ad SDK then answers with no ad).
     */
    @Override
    public String getAdsKey(int source, int type) {
        return "";
    }

    /**
     * Ads are shown unless they were removed by a purchase; no purchase is ever recorded (billing
     * answers unpaid), so this stays true.
     */
    public boolean isAdsEnabled() {
        return true;
    }

    @Override
    public boolean canShowAds() {
        return isAdsEnabled();
    }

    /** Runs once, at the end of onCreate. */
    public void onSetup() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        onSetup();
    }
}
