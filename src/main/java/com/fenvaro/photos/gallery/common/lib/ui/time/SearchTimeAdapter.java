/*
 * Binds TimeLocationItem entries to rows built from the search-time layout. Each row shows a cover
 * loaded through Glide, the title and the count, the same way the time-more list does. The
 * constructor accepts only a TimeClickCallback and stores it under the wider ItemClickListener
 * type. SearchTimeViewHolder reaches that callback through its adapter reference when a row is
 * tapped. The count's format follows DisplayConfig.mode at bind time.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;

import java.util.ArrayList;
import java.util.List;

import config.DisplayConfig;
import app.gallery.listener.ItemClickListener;
import photo.gallery.editor.R;

public final class SearchTimeAdapter extends RecyclerView.Adapter<SearchTimeViewHolder> {
    public final List<TimeLocationItem> items;
    public final ItemClickListener callback;
    public final LayoutInflater inflater;

    public SearchTimeAdapter(LayoutInflater inflater,
                              @NonNull ArrayList<TimeLocationItem> items,
                              @Nullable TimeClickCallback callback) {
        this.inflater = inflater;
        // The list is kept by reference, not copied. Callers that change it must notify the
        // adapter before the RecyclerView sees the change.
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public SearchTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = inflater.inflate(R.layout.cgallery_item_search_time, parent, false);
        return new SearchTimeViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchTimeViewHolder holder, int position) {
        TimeLocationItem timeLocationItem = items.get(position);
        // With a zero count no image request is made, so a reused holder's cover view is left as
        // it was.
        if (timeLocationItem.count != 0) {
            Glide.with(holder.itemView)
                    .load(timeLocationItem.cover != null ? timeLocationItem.cover.getQueryUri() : null)
                    .centerCrop()
                    .into(holder.coverView);
        }
        holder.titleView.setText(timeLocationItem.title);
        int count = timeLocationItem.count;
        // Layout modes 4 and 5 show the formatted count text instead of the bare number.
        if (DisplayConfig.mode == 4
                || DisplayConfig.mode == 5) {
            holder.subtitleView
                    .setText(holder.subtitleView.getContext().getString(R.string.cgallery_album_count_text_1, count));
        } else {
            // Outside modes 4 and 5 the bare number is shown; for example, a count of 7 becomes
            // "7".
            holder.subtitleView.setText(String.valueOf(count));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
