/*
 * Holds one crop-ratio icon and forwards taps to the fragment's adapter as a selection at this
 * row's position. The icon gets a white ripple background whenever the fragment's theme is not
 * DEFAULT.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import options.EditorTheme;
import photo.gallery.editor.R;

public final class RatioViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView icon;
    public final RatioFragment fragment;

    public RatioViewHolder2(final RatioFragment fragment, final View view) {
        super(view);
        this.fragment = fragment;
        this.icon = (ImageView) view.findViewById(R.id.editor_ratio_icon);
        this.icon.setOnClickListener(this);
        if (fragment.theme != EditorTheme.DEFAULT) {
            icon.setBackgroundResource(R.drawable.editor_radio_ripple_bg_white);
        }
    }

    @Override
    public final void onClick(@NotNull final View view) {
        int pos = this.getAdapterPosition();
        // -1 is RecyclerView's no-position value, returned for a holder that is no longer bound.
        // Such taps are ignored.
        if (pos != -1) {
            RatioAdapter adapter = fragment.adapter;
            if (null != adapter) {
                adapter.selectItem(pos);
            }
        }
    }
}
