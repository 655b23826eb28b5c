/*
 * Holds one sticker pack cell and reports a tap on the cell or its ripple view to the adapter's
 * listener, with the pack model at the tapped position.
 */
package app.sticker.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import media.model.SubtitleModel;
import photo.gallery.editor.R;

public final class StickerPackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AppCompatImageView imageView;
    public final AppCompatTextView nameView;
    public final StickerPackAdapter adapter;

    public StickerPackViewHolder(final StickerPackAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = itemView.findViewById(R.id.sticker_adapter_shop_img);
        nameView = itemView.findViewById(R.id.sticker_adapter_shop_name);
        itemView.setOnClickListener(this);
        // The ripple child gets the same handler, so a tap that it consumes still reaches onClick.
        itemView.findViewById(R.id.sticker_adapter_ripple).setOnClickListener(this);
    }

    @Override
    public final void onClick(View clickView) {
        int position = getBindingAdapterPosition();
        // Nothing is reported for a cell with no bound position (-1), with no listener, or with a
        // null model.
        if (position != -1 && adapter.listener != null) {
            SubtitleModel itemModel = (SubtitleModel)adapter.items.get(position);
            if (itemModel != null) {
                adapter.listener.onStickerPicked(itemModel);
            }
        }
    }
}
