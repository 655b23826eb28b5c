package app.wallpaper;

import android.content.Context;
import android.content.res.Configuration;

import app.prefs.SecurePrefs;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ThemeManager {

    public static ThemeManager instance;
    public SecurePrefs settings;
    public int themeMode;
    public WeakReference contextRef;

    /**
     * themeMode 1 forces dark, -1 follows system night mode, any other value is light. With the
     * weak context cleared, night mode reads UNDEFINED, so -1 gives light.
     */
    public final boolean isDarkMode() {
        int nightMask;
        Context context;
        Reference reference = this.contextRef;

        // 手机是否设置-夜间模式-开启
        if (reference == null || (context = (Context) reference.get()) == null) {
            nightMask = Configuration.UI_MODE_NIGHT_UNDEFINED;
        } else {
            nightMask = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        return themeMode == 1 || themeMode == -1 && nightMask == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Saves a new mode ("key_theme": -1 follow system, 0 light, 1 dark) and tells whether the
     * screens must be recreated, i.e. whether dark or light changes with it.
     */
    public final boolean setThemeMode(int mode) {
        boolean wasDark = isDarkMode();
        themeMode = mode;
        if (settings != null) {
            settings.defaultPrefs.edit().putInt("key_theme", mode).apply();
        }
        return wasDark != isDarkMode();
    }
}
