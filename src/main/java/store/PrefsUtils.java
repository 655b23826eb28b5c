package store;

import android.content.Context;
import android.preference.PreferenceManager;

/** Small writes to the app's default preferences. */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static void put(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
