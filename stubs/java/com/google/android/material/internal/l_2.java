// Stand-in for Material's private NavigationMenuPresenter.NavigationMenuHeaderItem (the header entry), as TimeAdapter's
// navigation-menu mode adds it.
package com.google.android.material.internal;

public class l_2 implements m_2 {
}
