// Stand-in for AndroidX Core's ViewCompat API-16 helper (R8 named it n0_2), the member MultiDelegate's insets role
// calls.
package androidx.core.view;

import android.view.View;

public final class n0_2 {
    private n0_2() {
    }

    /** Whether the view fits system windows. */
    public static boolean b(View view) {
        return view.getFitsSystemWindows();
    }
}
