// Stand-in for Material's private NavigationMenuPresenter.NormalViewHolder (a menu item row), as TimeAdapter's
// navigation-menu mode builds it.
package com.google.android.material.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;

public class q_2 extends r_2 {
    public q_2(LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener) {
        super(inflater.inflate(R.layout.design_navigation_item, parent, false));
        itemView.setOnClickListener(listener);
    }
}
