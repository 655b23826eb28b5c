/*
 * Holds one row of a LayoutAdapter list, made of a title and a ProgressView icon, and reports taps
 * back to the adapter. For any theme other than EditorTheme.DEFAULT, the constructor restyles the
 * icon. On a click, the position is recorded on the adapter. The tapped FilterAdjust is then
 * passed to the adapter's tag, as a TuneFragment, through showParam, and the whole list is
 * redrawn.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.widget.ProgressView;

import editor.adapter.LayoutAdapter;
import app.editor.model2.FilterAdjust;
import options.EditorTheme;
import photo.gallery.editor.R;

public final class OperateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public static final int VIEW_TYPE = 0;

    public final LayoutAdapter adapter;

    public final TextView titleView;

    public final ProgressView progressView;

    public OperateViewHolder(LayoutAdapter layoutAdapter, View view) {
        super(view);
        this.adapter = layoutAdapter;
        this.titleView = (TextView) view.findViewById(R.id.editor_categoryItemText);
        this.progressView = (ProgressView) view.findViewById(R.id.editor_categoryItemIcon);
        view.setOnClickListener(this);
        // The default theme keeps the view's own styling. Other themes set the circle and
        // reverse-progress colors from resources, the icon color from the adapter's selectedIndex,
        // and then the theme itself.
        if (((EditorTheme) layoutAdapter.adapterName) != EditorTheme.DEFAULT) {
            Context context = layoutAdapter.getContext();
            ProgressView progressView2 = this.progressView;
            progressView2.setCircleBgColor(context.getResources().getColor(R.color.editor_black_ten));
            progressView2.setReverseProgressColor(context.getResources().getColor(R.color.editor_white_mode_icon_color));
            progressView2.setStyleIconColor(layoutAdapter.selectedIndex);
            progressView2.setTypeStyle((EditorTheme) layoutAdapter.adapterName);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row has no valid
        // position. The item lookup is skipped then, but setSpacing and itemWidth still receive
        // -1.
        int i2 = getAdapterPosition();
        LayoutAdapter layoutAdapter = this.adapter;
        layoutAdapter.setSpacing(i2);
        if (i2 != -1) {
            FilterAdjust filterAdjust = (FilterAdjust) layoutAdapter.items.get(i2);
            EditorMarker2 editorMarker2 = (EditorMarker2) layoutAdapter.tag;
            // The tag is cast to EditorMarker2 and then to TuneFragment, so whenever it is
            // non-null it must be a TuneFragment.
            if (editorMarker2 != null) {
                ((TuneFragment) editorMarker2).showParam(i2, filterAdjust);
            }
        }
        // Every row is rebound after the tap, not just the tapped one.
        layoutAdapter.notifyDataSetChanged();
        layoutAdapter.itemWidth = i2;
    }
}
