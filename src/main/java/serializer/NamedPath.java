package serializer;

import android.content.Context;

/** Size helpers of the cutout screen. */
public final class NamedPath {
    private NamedPath() {
    }

    /** The cutout screen's padding: 3dp in pixels. */
    public static int getPadding(Context context) {
        return (int) (3f * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
