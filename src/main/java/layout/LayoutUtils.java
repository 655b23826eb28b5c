package layout;

/**
 * Small layout helpers shared by the editor layers and widgets.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * The offset that places content of the given size, drawn at the given scale, inside the
     * available space at the given fraction (0.5 centres it): (available - size * scale) * fraction.
     */
    public static float centerOffset(float size, float scale, float available, float fraction) {
        return (available - size * scale) * fraction;
    }
}
