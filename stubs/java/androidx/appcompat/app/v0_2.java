// Stand-in for AppCompat's ToolbarActionBar (R8 named it v0_2) as MultiDelegate's menu-mode callback reads it: the
// decor toolbar's action menu view (P.a.x) and the window callback (Q); the library keeps both package-private.
package androidx.appcompat.app;

import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;

public class v0_2 {
    public Decor P;
    public Window.Callback Q;

    /** The decor toolbar wrapper: its toolbar. */
    public static class Decor {
        public Bar a;
    }

    /** The toolbar: its action menu view. */
    public static class Bar {
        public ActionMenuView x;
    }
}
