// Stand-in for AndroidX Core's ViewCompat (R8 named it f1_2) as MultiDelegate's insets role reads it: the private
// map of view property animators.
package androidx.core.view;

import java.util.WeakHashMap;

public final class f1_2 {
    public static final WeakHashMap a = new WeakHashMap();

    private f1_2() {
    }
}
