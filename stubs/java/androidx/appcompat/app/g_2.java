// Stand-in for AppCompat's package-private AlertController.manageScrollIndicators, under the name MultiRoleHolder's
// scroll listener calls (R8 named the class g_2).
package androidx.appcompat.app;

import android.view.View;

public final class g_2 {
    private g_2() {
    }

    /** Shows each scroll indicator only while the view can still scroll that way. */
    public static void c(View v, View upIndicator, View downIndicator) {
        if (upIndicator != null) {
            upIndicator.setVisibility(v.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (downIndicator != null) {
            downIndicator.setVisibility(v.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
