// Stand-in for the Google Mobile Ads SDK's client logger, as CompatUtils calls it.
package ads.log;

import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    public static void log(String message) {
        Log.d("Ads", message);
    }
}
