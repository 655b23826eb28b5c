/*
 * Row holder for the splicing picture-count strip, working like the poster holder but on the
 * filmstrip adapter and pager page 1. A tap on a new row redraws the old and new rows and stores
 * the row index and picture count on the EditMivaRexFragment listener. It then asks the
 * StickerSplicingFragment page to load the matching group.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.PicCount;
import app.editor.model.PicCountItem;
import app.mivarex.EditMivaRexFragment;
import app.mivarex.StickerSplicingFragment;

import editor.adapter.StickerPanelAdapter;

import photo.gallery.editor.R;

import java.util.ArrayList;
import java.util.List;

public final class SplicingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Shared selection state: selectedIndex is the tapped row, previousIndex the last one acted
     * on.
     */
    public final StickerPanelAdapter selectionState;
    public final ConstraintLayout itemLayout;
    public final TextView itemText;
    public final Context context;
    public final List<PicCountItem> items;
    public final SplicingShopListener listener;

    public SplicingViewHolder(StickerPanelAdapter selectionState,
                              View view,
                              Context context,
                              List<PicCountItem> items,
                              SplicingShopListener listener) {
        super(view);
        this.selectionState = selectionState;
        this.context = context;
        this.listener = listener;
        this.items = items;
        itemLayout = view.findViewById(R.id.splicing_item_layout);
        itemText = view.findViewById(R.id.splicing_item_text);
        itemLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(
            View view) {
        final int adapterPosition = this.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        selectionState.selectedIndex = adapterPosition;
        // As in the poster holder, a stale click at -1 is ignored above before items.get.
        if (selectionState.previousIndex != adapterPosition) {
            PicCount picCount = items.get(adapterPosition).tag;
            if (listener != null) {
                int previousIndex = selectionState.previousIndex;
                int selectedIndex = selectionState.selectedIndex;
                // The listener must be an EditMivaRexFragment; this cast fails for any other
                // implementation.
                EditMivaRexFragment fragment = (EditMivaRexFragment) listener;
                fragment.filmstripAdapter.notifyItemChanged(previousIndex);
                fragment.filmstripAdapter.notifyItemChanged(selectedIndex);
                fragment.filmstripPosition = selectedIndex;
                fragment.restoredState = false;
                // The count comes from a fresh PicCountItem.createAll() list at the same index, so
                // items must share its order; a count of 6 gives splicingCollage6 and a size of 6.
                ArrayList countItems = PicCountItem.createAll();
                fragment.splicingGroupName = "splicingCollage" + ((PicCountItem) countItems.get(selectedIndex)).count;
                int count = fragment.splicingImageSize = ((PicCountItem) countItems.get(selectedIndex)).count;
                PosterPagerAdapter pagerAdapter = fragment.pagerAdapter;
                String groupName = fragment.splicingGroupName;
                ((StickerSplicingFragment) pagerAdapter.fragments.get(1)).loadStickers(groupName, count, true);
            }
            // Recorded only after a change, so a second tap on the same row is ignored.
            selectionState.previousIndex = selectionState.selectedIndex;
        }
    }
}
