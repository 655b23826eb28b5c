/*
 * Binds a list of TimeLocationItem entries to RecyclerView rows built from the time-more layout.
 * Each row shows a cover image loaded through Glide, the item's title and its media count. Each
 * MoreTimeViewHolder made here keeps a reference back to this adapter, so a tap can reach the
 * callback stored here along with the row's adapter position. How the count is written depends on
 * the static DisplayConfig.mode, which is read each time a row is bound.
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

public final class MoreTimeAdapter extends RecyclerView.Adapter<MoreTimeViewHolder> {

    public final List<TimeLocationItem> items;
    public final ItemClickListener callback;
    public final LayoutInflater inflater;

    public MoreTimeAdapter(LayoutInflater inflater,
                              @NonNull ArrayList<TimeLocationItem> items,
                              @Nullable ItemClickListener callback) {
        this.inflater = inflater;
        // The list is stored by reference, not copied. Binding and getItemCount read it directly,
        // so a caller that changes it must notify the adapter.
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public MoreTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = inflater.inflate(R.layout.cgallery_item_time_more, parent, false);
        return new MoreTimeViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreTimeViewHolder holder, int position) {
        TimeLocationItem timeLocationItem = items.get(position);
        // A zero count starts no Glide request at all, so the cover view keeps whatever it already
        // shows. A non-zero count with a null cover still calls load with null.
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
            // For example, a count of 12 outside modes 4 and 5 shows just "12".
            holder.subtitleView.setText(String.valueOf(count));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
