// Stand-in for Material's private NavigationMenuPresenter.NavigationMenuSeparatorItem (padding above, below), as
// TimeAdapter's navigation-menu mode builds and reads it.
package com.google.android.material.internal;

public class n_2 implements m_2 {
    public final int a;
    public final int b;

    public n_2(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
