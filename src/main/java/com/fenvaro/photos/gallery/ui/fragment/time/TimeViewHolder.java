/*
 * Base for timeline row holders; each subclass fills its views from a TimeItem in bind.
 */
package com.fenvaro.photos.gallery.ui.fragment.time;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data.TimeItem;

public abstract class TimeViewHolder extends RecyclerView.ViewHolder {
    public abstract void bind(TimeItem item);

    protected TimeViewHolder(View itemView) {
        super(itemView);
    }
}
