/*
 * Applies a new list of sticker groups for MivaRexFragment2. A null value is ignored, and an empty
 * list shows the empty view. A non-empty list hides the empty view, replaces the
 * StickerPackAdapter items, redraws the whole list and scrolls to the owner's stored position.
 */
package app.mivarex;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ui.StickerPackAdapter;

import java.util.List;

public final class StickerGroupObserver implements Observer
{
    public final MivaRexFragment2 owner;
    public final AppCompatTextView emptyView;
    public final StickerPackAdapter stickerAdapter;
    public final RecyclerView recyclerView;

    public StickerGroupObserver(MivaRexFragment2 owner,
        AppCompatTextView emptyView, StickerPackAdapter stickerAdapter, RecyclerView recyclerView) {
        super();
        this.owner = owner;
        this.emptyView = emptyView;
        this.stickerAdapter = stickerAdapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged(Object newData) {
        {
            List groups = (List) newData;
            if (groups != null) {
                // An empty list leaves the adapter with its previous items, and only the empty
                // view changes, to VISIBLE (0).
                if (groups.size() == 0) {
                    emptyView.setVisibility(0);
                } else {
                    emptyView.setVisibility(8);
                    stickerAdapter.items = groups;
                    stickerAdapter.notifyDataSetChanged();
                    int position = owner.position;
                    recyclerView.scrollToPosition(position);
                }
            }
        }
    }
}
