/*
 * Holds one row's cover image, title and subtitle views, and turns a click anywhere on the row
 * into a call on the adapter's callback with the row's position. TimeExpandFragment reads
 * titleView and subTitleView from a laid-out holder to publish the selected row's texts.
 */
package app.timeline;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listener.ItemClickListener;
import checks.ParamChecks;

import gallery.select.adapter.SelectedMediaAdapter;

public final class TimeExpandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AppCompatTextView subTitleView;
    public final AppCompatTextView titleView;
    public final AppCompatImageView coverImage;
    public final SelectedMediaAdapter adapter;

    /**
     * Each child view is looked up by id through checkNotNullValue, and the whole row view gets
     * this holder as its click listener.
     */
    public TimeExpandViewHolder(SelectedMediaAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View findViewById = view.findViewById(photo.gallery.editor.R.id.image_cover);
        ParamChecks.checkNotNullValue("itemView.findViewById(R.id.image_cover)", findViewById);
        coverImage = (AppCompatImageView) findViewById;
        View findViewById2 = view.findViewById(photo.gallery.editor.R.id.tv_title);
        ParamChecks.checkNotNullValue("itemView.findViewById(R.id.tv_title)", findViewById2);
        titleView = (AppCompatTextView) findViewById2;
        View findViewById3 = view.findViewById(photo.gallery.editor.R.id.tv_sub_title);
        ParamChecks.checkNotNullValue("itemView.findViewById(R.id.tv_sub_title)", findViewById3);
        subTitleView = (AppCompatTextView) findViewById3;
        view.setOnClickListener(this);
    }

    /**
     * getBindingAdapterPosition answers RecyclerView.NO_POSITION, which is -1, while the row is
     * detached from its adapter, and that value is passed on unchanged.
     */
    @Override
    public final void onClick(View view) {
        // Forwards the row position from getBindingAdapterPosition(); the adapter's callback must be an ItemClickListener
        // or the cast throws.
        if (view != null) {
            ((ItemClickListener) adapter.callback).onItemClick(view, getBindingAdapterPosition());
        }
    }
}
