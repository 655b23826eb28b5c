package net.fenvaro.android.xmlparser.update;

import android.app.Activity;

/**
 * Looks for a newer version of the app. The store's update service is not part of this build, so
 * no update is ever found and nothing is shown.
 */
public final class UpdateManager {
    /** Whether the last check found a newer version. */
    public boolean updateAvailable;

    public void checkForUpdate(Activity activity) {
        updateAvailable = false;
    }

    public void checkInAppUpdate(Activity activity) {
        updateAvailable = false;
    }
}
