// Stand-in for Material's private NavigationMenuPresenter.NavigationMenuItem (an entry of the menu list), as
// TimeAdapter's navigation-menu mode reads it.
package com.google.android.material.internal;

public interface m_2 {
}
