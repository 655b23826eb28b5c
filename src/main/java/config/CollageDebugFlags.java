package config;

/**
 * Build switches for the asset servers. Both are off in a release build: assets come from the
 * international host, not the mainland or alternate one.
 */
public final class CollageDebugFlags {
    /** Mainland-China asset host for the strings download. */
    public static boolean isChina;
    /** Alternate host for the collage config downloads. */
    public static boolean useAlternateServer;
    /** The flag handed to d0_2.k: false, the local strings table is not reloaded. */
    public static final Boolean DEFAULT_CONFIG = Boolean.FALSE;
    public static final Boolean defaults = Boolean.FALSE;

    private CollageDebugFlags() {
    }
}
