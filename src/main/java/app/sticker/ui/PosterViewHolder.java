/*
 * Row holder for the poster category strip: tapping a row moves the selection kept in the shared
 * StickerPanelAdapter and reloads the poster shop page. When the tapped row differs from the last
 * one, the listener, an EditMivaRexFragment, gets both rows redrawn. It also gets its poster group
 * name and image size set from the default tag list, and page 0 either re-observes the hot list or
 * loads the chosen group.
 */
package app.sticker.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.CloudTag;
import app.editor.model.CloudTagItem;
import app.mivarex.EditMivaRexFragment;
import app.mivarex.PosterShopFragment;

import editor.adapter.StickerPanelAdapter;

import photo.gallery.editor.R;

import java.util.ArrayList;
import java.util.List;

public final class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Shared by every holder of the strip; selectedIndex and previousIndex mark the current and
     * the last handled row.
     */
    public final StickerPanelAdapter selectionState;
    public final ConstraintLayout itemLayout;
    public final TextView itemText;
    public final Context context;
    public final List<CloudTagItem> items;
    public final PosterShopListener listener;

    public PosterViewHolder(StickerPanelAdapter selectionState, View view, Context context, List<CloudTagItem> items, PosterShopListener listener) {
        super(view);
        this.selectionState = selectionState;
        this.context = context;
        this.listener = listener;
        this.items = items;
        itemLayout = view.findViewById(R.id.poster_item_layout);
        itemText = view.findViewById(R.id.poster_item_text);
        itemLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        final int adapterPosition = this.getAdapterPosition();
        selectionState.selectedIndex = adapterPosition;
        // Tapping the row that is already selected does nothing further, and previousIndex stays
        // as it was.
        if (selectionState.previousIndex != adapterPosition && adapterPosition != RecyclerView.NO_POSITION) {
            CloudTag cloudTag = items.get(adapterPosition).tag;
            if (listener != null) {
                int previousIndex = selectionState.previousIndex;
                int selectedIndex = selectionState.selectedIndex;
                EditMivaRexFragment fragment = (EditMivaRexFragment) listener;
                fragment.posterAdapter.notifyItemChanged(previousIndex);
                fragment.posterAdapter.notifyItemChanged(selectedIndex);
                fragment.posterPosition = selectedIndex;
                // The index is looked up in a fresh default list, not in items, so items must
                // follow the same order; with a count of 4 the group becomes posterCollage4, and
                // posterImageSize and groupId are both 4.
                ArrayList tagItems = CloudTagItem.createDefaults();
                fragment.groupName = "posterCollage" + ((CloudTagItem) tagItems.get(selectedIndex)).count;
                int groupId = fragment.posterImageSize = ((CloudTagItem) tagItems.get(selectedIndex)).count;
                fragment.restoredState = false;
                PosterPagerAdapter pagerAdapter = fragment.pagerAdapter;
                String groupName = fragment.groupName;
                PosterShopFragment posterFragment = (PosterShopFragment) pagerAdapter.fragments.get(0);
                if (cloudTag == CloudTag.hot) {
                    posterFragment.observePosterStickers();
                } else {
                    posterFragment.loadGroup(groupId, groupName);
                }
            }
            // Saved after the reload so the next tap compares against this row.
            selectionState.previousIndex = selectionState.selectedIndex;
        }
    }
}
