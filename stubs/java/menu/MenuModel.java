// Stand-in for AppCompat's MenuBuilder under the name MultiDelegate's menu roles (CascadingMenuPopup's hover listener,
// ToolbarActionBar's menu callback) give it.
package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuModel extends MenuBuilder {
    public MenuModel(Context context) {
        super(context);
    }
}
