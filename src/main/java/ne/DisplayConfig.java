package ne;

/** Application-wide launch state; GalleryApplication sets it to 1 once its base context is attached. */
public final class DisplayConfig {
    public static int state;

    private DisplayConfig() {
    }
}
