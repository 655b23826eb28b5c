package app.theme;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.prefs.SecurePrefs;
import app.wallpaper.ThemeManager;

/** Hands out the app's ThemeManager, set up from the saved theme choice ("key_theme"). */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** A compact screen: its smallest width is under 360dp, so grids use fewer columns. */
    public static boolean isCompactMode() {
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp < 360;
    }

    /** A tablet-sized screen: its smallest width is 600dp or more, so grids use more columns. */
    public static boolean isTablet() {
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The one ThemeManager. Its mode is read from the settings on first use: -1 follows the
     * system's night mode (the default), 0 is light, 1 is dark.
     */
    public static ThemeManager getInstance(Context context) {
        synchronized (ThemeManager.class) {
            ThemeManager manager = ThemeManager.instance;
            if (manager == null) {
                manager = new ThemeManager();
                manager.settings = SecurePrefs.getInstance(context);
                manager.themeMode = manager.settings.defaultPrefs.getInt("key_theme", -1);
                ThemeManager.instance = manager;
            }
            Context app = context.getApplicationContext();
            manager.contextRef = new WeakReference<>(app != null ? app : context);
            return manager;
        }
    }
}
