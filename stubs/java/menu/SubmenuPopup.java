// Stand-in for AppCompat's package-private CascadingMenuPopup as MultiDelegate's submenu hover role reads it: the
// handler that posts submenu openings and the menus shown, outermost first.
package menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class SubmenuPopup {
    public Handler handler;
    public final List menus = new ArrayList();
}
