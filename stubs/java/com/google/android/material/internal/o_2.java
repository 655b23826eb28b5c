// Stand-in for Material's private NavigationMenuPresenter.NavigationMenuTextItem (a menu item and its needs-empty-icon
// flag), as TimeAdapter's navigation-menu mode builds and reads it.
package com.google.android.material.internal;

import androidx.appcompat.view.menu.MenuItemImpl;

public class o_2 implements m_2 {
    public final MenuItemImpl a;
    public boolean b;

    public o_2(MenuItemImpl a) {
        this.a = a;
    }
}
