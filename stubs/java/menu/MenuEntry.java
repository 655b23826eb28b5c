// Stand-in for AppCompat's MenuItemImpl under the name MultiDelegate's submenu hover role gives it.
package menu;

import android.view.MenuItem;

public interface MenuEntry extends MenuItem {
}
