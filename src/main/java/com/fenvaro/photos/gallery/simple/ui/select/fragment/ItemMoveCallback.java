package com.fenvaro.photos.gallery.simple.ui.select.fragment;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import checks.ParamChecks;

import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import java.util.Collections;

/**
 * Lets the user drag items in the selected-items strip to reorder them. Each move swaps the same
 * two indices in the strip's selectedItems and in the grid fragment's selectedItems, so both lists
 * keep the same order. The grid is then fully rebound and the strip animates a single move.
 * Swiping is turned off.
 */
public final class ItemMoveCallback extends ItemTouchHelper.Callback {
    public final SelectFragment fragment;
    /**
     * Adapter positions of the latest move; they are overwritten on every onMove call.
     */
    public int fromPosition;
    public int toPosition;

    public ItemMoveCallback(SelectFragment selectFragment) {
        this.fragment = selectFragment;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ParamChecks.checkParameter("recyclerView", recyclerView);
        ParamChecks.checkParameter("viewHolder", viewHolder);
        // drag left/right, no swipe
        return 786444;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        ParamChecks.checkParameter("recyclerView", recyclerView);
        ParamChecks.checkParameter("viewHolder", viewHolder);
        this.fromPosition = viewHolder.getAdapterPosition();
        this.toPosition = target.getAdapterPosition();
        // Equal positions skip all work, but onMove still returns true.
        if (this.fromPosition != this.toPosition) {
            SelectFragment selectFragment = this.fragment;
            if (!selectFragment.selectedItems.isEmpty()) {
                // The swap assumes both lists hold the same items at the same indices; a grid list
                // of a different length can make the second swap throw IndexOutOfBoundsException.
                Collections.swap(selectFragment.selectedItems, this.fromPosition, this.toPosition);
                BaseMediaFragment baseMediaFragment = selectFragment.selectListFragment;
                if (baseMediaFragment == null) {
                    ParamChecks.throwUninitialized("mSelectListFragment");
                    throw null;
                }
                Collections.swap(baseMediaFragment.selectedItems, this.fromPosition, this.toPosition);
                // The grid gets a full rebind because the swapped items may sit anywhere in it,
                // while the strip below only needs notifyItemMoved.
                baseMediaFragment.getAdapter().notifyDataSetChanged();
            }
            // The strip is notified even when selectedItems was empty and nothing was swapped.
            RecyclerView.Adapter selectedAdapter = selectFragment.selectedAdapter;
            if (selectedAdapter == null) {
                ParamChecks.throwUninitialized("mSelectedAdapter");
                throw null;
            }
            selectedAdapter.notifyItemMoved(this.fromPosition, this.toPosition);
        }
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        ParamChecks.checkParameter("viewHolder", viewHolder);
    }
}
