// Stand-in for AppCompat's MenuBuilder.Callback in the menu type MultiDelegate's action bar role (ToolbarActionBar's
// menu callback) takes.
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onItemSelected(MenuModel menu, MenuItem item);

    void onMenuChanged(MenuModel menu);
}
