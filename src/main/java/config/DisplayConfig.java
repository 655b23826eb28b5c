package config;

/**
 * How the gallery runs: 0 as the app's own gallery (it sets up the selector itself); 1 and 2 as
 * other launch modes, which also keep the private-album password in the default preferences.
 */
public final class DisplayConfig {
    public static int mode;

    private DisplayConfig() {
    }
}
