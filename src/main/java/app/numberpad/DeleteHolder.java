package app.numberpad;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.mivarex.StickerAdapter;
import photo.gallery.editor.R;

/**
 * The trailing delete cell of the keypad mode of StickerAdapter (layout_delete_item).
 */
public final class DeleteHolder extends RecyclerView.ViewHolder {
    public final StickerAdapter adapter;
    public final View container;
    public final ImageView icon;

    public DeleteHolder(StickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.container = view.findViewById(R.id.delete_item_layout);
        this.icon = view.findViewById(R.id.delete_item_icon);
    }
}
