/*
 * Holds one ratio icon for the crop panel and turns a tap into an adapter selection. The click
 * reads the row's current adapter position and passes it to the owner fragment's ratioAdapter.
 * Non-DEFAULT themes give the icon a white ripple background.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import options.EditorTheme;
import photo.gallery.editor.R;

public final class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CropFragment owner;

    public final ImageView iconView;

    public RatioViewHolder(CropFragment owner, View itemView) {
        super(itemView);
        this.owner = owner;

        iconView = (ImageView) itemView.findViewById(R.id.editor_ratio_icon);
        iconView.setOnClickListener(this);
        EditorTheme editorTheme = owner.themeMode;

        if (editorTheme != EditorTheme.DEFAULT) {
            iconView.setBackgroundResource(R.drawable.editor_radio_ripple_bg_white);
        }
    }

    @Override
    public final void onClick(View view) {
        // -1 is RecyclerView.NO_POSITION, reported while the row is being removed or is not yet
        // laid out; such taps are dropped.
        int adapterPosition = getAdapterPosition();
        if (adapterPosition != -1) {
            RatioAdapter ratioAdapter = owner.ratioAdapter;
            if (ratioAdapter != null) {
                ratioAdapter.selectItem(adapterPosition);
            }
        }
    }
    
}
