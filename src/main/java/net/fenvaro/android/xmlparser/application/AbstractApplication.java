package net.fenvaro.android.xmlparser.application;

import android.app.Application;

/**
 * Base of the app's Application classes: it keeps the running application reachable from code
 * without a Context and lets the subclass name its version and run its own setup once created.
 */
public abstract class AbstractApplication extends Application {
    private static AbstractApplication application;

    public static AbstractApplication getApplication() {
        return application;
    }

    /** The version of the app's own setup; 0 when the subclass does not name one. */
    public int getVersion() {
        return 0;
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
