// Stand-in for Material's private NavigationMenuPresenter SeparatorViewHolder (kind 1), SubheaderViewHolder (kind 2)
// and HeaderViewHolder (a given view), as TimeAdapter's navigation-menu mode builds them.
package com.google.android.material.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;

public class j_2 extends r_2 {
    public j_2(int kind, LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(kind == 1 ? R.layout.design_navigation_item_separator
                : R.layout.design_navigation_item_subheader, parent, false));
    }

    public j_2(View itemView) {
        super(itemView);
    }
}
