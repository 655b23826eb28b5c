/*
 * Wraps a TimeDetailHeader view as a RecyclerView holder, with the header itself as itemView and
 * no extra state.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.widget.TimeDetailHeader;

public final class TimeDetailHeaderViewHolder extends RecyclerView.ViewHolder {

    public TimeDetailHeaderViewHolder(TimeDetailHeader headerView) {
        super(headerView);
    }
}
