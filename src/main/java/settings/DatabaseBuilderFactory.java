package settings;

import android.app.Application;

import adcontrol.AdControlApplication;

/**
 * App-wide helper (owned by the shell part). The ads part adds the exit-promotion gate and the
 * follow-system-theme flag that HomeActivity sets.
 */
public final class DatabaseBuilderFactory {
    /** True when the theme follows the system's dark mode (ThemeHelper mode -1). */
    public static boolean followSystemTheme;

    /** The settings screen's theme choice: -1 (follow system) sets the flag. */
    public static void setFollowSystem(boolean followSystem) {
        followSystemTheme = followSystem;
    }

    /** The editor's look after a theme change, "default" (dark) or "white". */
    public static void setThemeName(String themeName) {
        config.AppConfig.editorTheme = themeName;
    }

    /** The exit prompt is a promotion: only an app that may show ads offers it. */
    public static boolean canShowExitPromotion(Application application) {
        return application instanceof AdControlApplication
                && ((AdControlApplication) application).canShowAds();
    }
}
