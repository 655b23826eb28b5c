// Stand-in for Material's NavigationMenuPresenter fields (private there) that TimeAdapter's navigation-menu mode reads:
// menu, inflater, text appearances and colours, item background/foreground, paddings, icon size, max lines, the
// separator padding, the item click listener and the header layout.
package com.google.android.material.internal;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;

public class s_2 {
    public MenuBuilder A;
    public LayoutInflater D;
    public int E;
    public ColorStateList F;
    public int G;
    public ColorStateList H;
    public ColorStateList I;
    public Drawable J;
    public RippleDrawable K;
    public int L;
    public int M;
    public int N;
    public int O;
    public int P;
    public int Q;
    public int R;
    public int S;
    public boolean T;
    public int V;
    public int X;
    public View.OnClickListener Z;
    public LinearLayout y;

    // NavigationMenuItemView.setIconTintList is package-private; the presenter's adapter reaches it from this package.
    public static void setIconTintList(NavigationMenuItemView view, ColorStateList tint) {
        view.setIconTintList(tint);
    }
}
