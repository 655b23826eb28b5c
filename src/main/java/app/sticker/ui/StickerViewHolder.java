/*
 * Holds one sticker thumbnail cell of StickerAdapter2 and, on a tap, adds that sticker's model as
 * an image layer in the photo editor.
 */
package app.sticker.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import media.model.GenericModel;
import photo.gallery.editor.R;

public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final AppCompatImageView imageView;
    public final StickerAdapter2 adapter;

    public StickerViewHolder(final StickerAdapter2 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = itemView.findViewById(R.id.sticker_item_img);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View clickView) {
        int position = getBindingAdapterPosition();
        // Taps are ignored with no bound position (-1) or no listener; the listener is cast to
        // PhotoEditorActivity, so any other listener type throws ClassCastException.
        if (position != -1 && adapter.listener != null) {
            GenericModel itemModel = (GenericModel)adapter.items.get(position);
            if (itemModel != null) {
                ((PhotoEditorActivity) adapter.listener).addImageLayer(itemModel, 0);
            }
        }
    }
}
