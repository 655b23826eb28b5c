/*
 * Holds the cover, title and subtitle views of one search-time row. It forwards a tap on the row
 * to its SearchTimeAdapter's callback, together with the position the holder has at that moment.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import photo.gallery.editor.R;

public final class SearchTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final SearchTimeAdapter adapter;
    public final ImageView coverView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;

    public SearchTimeViewHolder(SearchTimeAdapter adapter,
                                 @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        coverView = itemView.findViewById(R.id.img_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_subtitle);
        // The holder listens for clicks on its own row, so the listener is attached once here
        // rather than on each bind.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // getAdapterPosition can return -1 for a holder that is no longer bound, and
            // TimeClickCallback ignores that case.
            adapter.callback.onItemClick(v, getAdapterPosition());
        }
    }
}
