package app.numberpad;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.mivarex.StickerAdapter;
import photo.gallery.editor.R;

/**
 * One digit cell of the keypad mode of StickerAdapter (layout_number_item).
 */
public final class NumberHolder extends RecyclerView.ViewHolder {
    public final StickerAdapter adapter;
    public final Button button;

    public NumberHolder(StickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.button = view.findViewById(R.id.number_item_button);
    }
}
