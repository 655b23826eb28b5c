package config;

/** App-wide settings of this build. */
public final class AppConfig {
    /** The editor's look, "default" (dark) or "white"; set by the home screen from the gallery theme. */
    public static String editorTheme = "default";
    /** The product flavour of the build; 0 is the plain gallery. */
    public static int flavor;

    private AppConfig() {
    }

    /** The gift (other apps) entry is shown only in builds that carry the promotion service; this one does not. */
    public static boolean isGiftEnabled() {
        return false;
    }
}
