package androidx.activity;

/**
 * The shrinker left v(x) where it inlined away a member of a class it removed: the value's type no
 * longer exists, so the call does nothing with it.
 */
public final class i_2 {
    private i_2() {
    }

    public static void v(Object obj) {
    }
}
