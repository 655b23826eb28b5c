/*
 * Holds the cover, title and subtitle views of one time-more row. It turns a tap on the row into a
 * call to the owning MoreTimeAdapter's callback, with the holder's current adapter position.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import photo.gallery.editor.R;

public final class MoreTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final MoreTimeAdapter adapter;
    public final ImageView coverView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;

    public MoreTimeViewHolder(MoreTimeAdapter adapter,
                                 @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        coverView = itemView.findViewById(R.id.img_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        // The holder is its own row's click listener, so the listener is set once, when the holder
        // is created, instead of on every bind.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The position is read at tap time, so it follows any moves since binding. It can be
            // -1 when the holder is no longer bound, which the callback has to tolerate.
            adapter.callback.onItemClick(v, getAdapterPosition());
        }
    }
}
