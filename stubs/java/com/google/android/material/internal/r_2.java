// Stand-in for Material's private NavigationMenuPresenter.ViewHolder, as TimeAdapter's navigation-menu mode casts to it.
package com.google.android.material.internal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class r_2 extends RecyclerView.ViewHolder {
    public r_2(View itemView) {
        super(itemView);
    }
}
