// Stand-in for AppCompat's MenuItemHoverListener (R8 named it k1_2), in the menu types MultiDelegate's submenu hover
// role (CascadingMenuPopup's) takes.
package androidx.appcompat.widget;

import android.view.MenuItem;

import menu.MenuEntry;
import menu.MenuModel;

public interface k1_2 {
    /** The pointer left an item. */
    void c(MenuModel menu, MenuItem item);

    /** The pointer entered an item. */
    void m(MenuModel menu, MenuEntry item);
}
