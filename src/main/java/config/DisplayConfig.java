package config;

/**
 * How the gallery runs: 0 as the app's own gallery (it sets up the selector itself); 1 and 2 as
 * other launch modes, which also keep the private-album password in the default preferences.
 */
public final class DisplayConfig {
    public static int mode;

    /** The style id the gallery is shown in; 2, 4 and 5 are the dark styles (detail popups, viewer). */
    public static int currentTheme;

    private DisplayConfig() {
    }
}
