/*
 * Holds one search-result row's title, count and icon views, and reports a click anywhere on the
 * row to the adapter's click listener.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import photo.gallery.editor.R;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final SearchResultAdapter adapter;
    public final AppCompatTextView titleView;
    public final AppCompatTextView countView;
    public final ImageView iconView;

    public SearchResultViewHolder(SearchResultAdapter searchResultAdapter, View view) {
        super(view);
        this.adapter = searchResultAdapter;
        this.titleView = (AppCompatTextView) view.findViewById(R.id.tv_title);
        this.countView = (AppCompatTextView) view.findViewById(R.id.tv_count);
        this.iconView = (ImageView) view.findViewById(R.id.ic_image);
        view.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view != null) {
            // getAdapterPosition is read at click time and may be -1 if the row's data changed
            // before layout. That value is passed on unchanged.
            this.adapter.clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
