/*
 * Handles a long press on a custom sticker cell by toggling the owning fragment's delete mode. It
 * reaches the fragment by casting the holder's adapter listener. It then flips the selection of
 * all items and the pending-refresh flag, based on whether this holder's delete button is shown.
 * Last, it gives the fragment's list back to its adapter so every cell rebinds.
 */
package app.sticker.ui;

import android.view.View;

import app.mivarex.StickerCustomFragment;

public final class CustomStickerLongClickListener implements View.OnLongClickListener {

    public final CustomStickerViewHolder holder;

    public CustomStickerLongClickListener(CustomStickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View longClickView) {
        CustomStickerViewHolder holder = this.holder;
        StickerEditorCallback listener = (StickerEditorCallback) holder.adapter.listener;
        if (listener != null) {
            holder.getBindingAdapterPosition();
            // A visibility of 0 is View.VISIBLE, so flag is true when delete mode is already on
            // and this press turns it off.
            boolean flag = holder.deleteView.getVisibility() == 0;
            StickerCustomFragment fragment = (StickerCustomFragment) listener;
            fragment.loaded = true;
            // Toggle the delete mode depending on whether the delete buttons are shown
            if (!flag) {
                fragment.pendingRefresh = true;
                fragment.setAllItemsSelected(true);
            } else {
                fragment.pendingRefresh = false;
                fragment.setAllItemsSelected(false);
            }
            fragment.adapter.setItems(fragment.items);
        }
        // Returning true consumes the long press.
        return true;
    }
}
