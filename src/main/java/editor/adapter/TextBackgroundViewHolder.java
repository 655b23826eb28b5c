/*
 * Holds one row of the text-background picker served by EditorOptionAdapter. The constructor sizes
 * the row from the adapter. A click records the row in the adapter, redraws the list and, through
 * the TextEditorFragment host, applies background number row + 1 to the text in the editor's
 * current layer.
 */
package editor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.EditableLayer;
import app.editor.PhotoEditorListener;
import app.editor.text.TextLayerController;
import app.editor.transform.TextItem;

import com.fenvaro.lib.photos.editor.view.TextEditorFragment;

import editor.cutout.EditorOptionAdapter;

import photo.gallery.editor.R;

public final class TextBackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final EditorOptionAdapter adapter;
    public final AppCompatImageView backgroundImage;

    public TextBackgroundViewHolder(EditorOptionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.backgroundImage = (AppCompatImageView)itemView.findViewById(R.id.iv_text_background);
        LinearLayout layout = (LinearLayout)itemView.findViewById(R.id.ll_text_background);

        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // The row's width in pixels is whatever the adapter's getSelectedPosition returns.
        params.width = adapter.getSelectedPosition();
        layout.setLayoutParams(params);

        // Clicks are taken on the inner layout, not on the whole item view.
        layout.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int pos = getBindingAdapterPosition();

        EditorOptionAdapter adapt = this.adapter;
        if (adapt.host != null) {
            // The clicked row is stored in itemSize before the whole list is redrawn.
            adapt.itemSize = pos;
            adapt.notifyDataSetChanged();

            TextEditorFragment host = (TextEditorFragment) adapt.host;
            PhotoEditorListener ctrl = host.controller;
            if (ctrl != null) {
                // The background number is the row plus one, for example row 0 gives 1. The same
                // number goes into the fragment's bgIndex and the text item's maxLines and
                // backgroundIndex.
                int bgIdx = pos + 1;
                host.bgIndex = bgIdx;

                EditableLayer layer = ctrl.activity.layerManager.currentLayer;
                // Only a current layer that is a TextLayerController with a text item is changed.
                // refresh runs after the new background has been applied.
                if (layer instanceof TextLayerController) {
                    TextItem t = ((TextLayerController)layer).findTextLayer();
                    if (t != null) {
                        t.style.maxLines = bgIdx;
                        t.backgroundIndex = bgIdx;
                        t.applyBackground(bgIdx);
                        t.refresh();
                    }
                }
            }
        }
    }
}
