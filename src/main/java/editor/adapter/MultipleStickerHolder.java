/*
 * Row holder for the multiple-sticker menu. A click on the row layout looks up the row's position
 * and reaches the fragment stored in the adapter's styleKey. For rows 0, 1 and 2 it calls
 * refreshBottomPanel(false) on the editor activity, then opens the sticker list, the text input or
 * the eraser panel.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.editor.PhotoEditorBridge;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.MultipleStickerFragment;

import photo.gallery.editor.R;

public final class MultipleStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AppCompatImageView stickerIcon;
    public final AppCompatTextView stickerName;
    public final LinearLayoutCompat stickerLayout;
    public final StickerPanelAdapter adapter;

    public MultipleStickerHolder(StickerPanelAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The views are assigned without checks, so the layout must contain
        // ll_multiple_adapter_sticker or setOnClickListener throws NullPointerException.
        stickerIcon = itemView.findViewById(R.id.editor_multiple_adapter_sticker_icon);
        stickerName = itemView.findViewById(R.id.editor_multiple_adapter_sticker_name);
        stickerLayout = itemView.findViewById(R.id.ll_multiple_adapter_sticker);
        stickerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the row layout registers this listener, so the id check matches its clicks.
        if (v.getId() == R.id.ll_multiple_adapter_sticker) {
            // getBindingAdapterPosition() returns -1 when the holder is no longer bound to an adapter position, so such
            // clicks are dropped.
            int pos = getBindingAdapterPosition();
            // in this mode the adapter's styleKey holds the click listener
            if (pos != -1 && adapter.styleKey != null) {
                MultipleStickerFragment stickerFragment = (MultipleStickerFragment) adapter.styleKey;
                PhotoEditorBridge stickerStore;
                // Each branch does nothing when the fragment has no stickerStore, and positions 3
                // and above have no action. The bridge's activity must be a PhotoEditorActivity or
                // the cast throws.
                if (pos == 0) {
                    stickerStore = stickerFragment.stickerStore;
                    if (stickerStore != null) {
                        PhotoEditorActivity activity = (PhotoEditorActivity) stickerStore.activity;
                        activity.refreshBottomPanel(false);
                        activity.showStickerFragment(null);
                    }
                } else if (pos == 1) {
                    stickerStore = stickerFragment.stickerStore;
                    if (stickerStore != null) {
                        PhotoEditorActivity activity = (PhotoEditorActivity) stickerStore.activity;
                        activity.refreshBottomPanel(false);
                        PhotoEditorActivity.openTextInput(activity);
                    }
                } else if (pos == 2) {
                    stickerStore = stickerFragment.stickerStore;
                    if (stickerStore != null) {
                        PhotoEditorActivity activity = (PhotoEditorActivity) stickerStore.activity;
                        activity.refreshBottomPanel(false);
                        activity.showEraserPanel();
                    }
                }

            }
        }
    }
}
