// Stand-in for an internal helper of the UMP consent SDK, as MultiRoleHolder.buildConsentRequest calls it.
package imaging;

import android.view.DisplayCutout;

public final class DisplayCutoutHelper {
    private DisplayCutoutHelper() {
    }

    /** Touches the API 28 class before its bounding rects are read; nothing to check here. */
    public static void check(DisplayCutout cutout) {
    }
}
