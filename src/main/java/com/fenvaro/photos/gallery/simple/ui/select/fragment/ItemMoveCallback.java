package com.fenvaro.photos.gallery.simple.ui.select.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f1_2;
import androidx.recyclerview.widget.h2_2;

import checks.ParamChecks;

import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import java.util.Collections;

/**
 * Drag-to-reorder for the selected-items strip. It keeps the fragment's list, the list fragment's
 * copy and the adapter in the same order.
 */
public final class ItemMoveCallback extends androidx.recyclerview.widget.l0_2 {
    public final SelectFragment fragment;
    public int fromPosition;
    public int toPosition;

    public ItemMoveCallback(SelectFragment selectFragment) {
        this.fragment = selectFragment;
    }

    @Override // androidx.recyclerview.widget.l0_2
    public final int c(RecyclerView recyclerView, h2_2 viewHolder) {
        ParamChecks.checkParameter("recyclerView", recyclerView);
        ParamChecks.checkParameter("viewHolder", viewHolder);
        // drag left/right, no swipe
        return 786444;
    }

    @Override // androidx.recyclerview.widget.l0_2
    public final boolean j(RecyclerView recyclerView, h2_2 viewHolder, h2_2 target) {
        ParamChecks.checkParameter("recyclerView", recyclerView);
        ParamChecks.checkParameter("viewHolder", viewHolder);
        // Adapter positions are read on every move event, so each callback swaps only neighbouring
        // steps of a longer drag.
        this.fromPosition = viewHolder.c();
        this.toPosition = target.c();
        if (this.fromPosition != this.toPosition) {
            SelectFragment selectFragment = this.fragment;
            // Both lists are swapped with the same indices, so they must hold the same items in
            // the same order. With an empty list, only the adapter is told of the move.
            if (!selectFragment.selectedItems.isEmpty()) {
                Collections.swap(selectFragment.selectedItems, this.fromPosition, this.toPosition);
                BaseMediaFragment baseMediaFragment = selectFragment.selectListFragment;
                if (baseMediaFragment == null) {
                    // A missing list fragment or adapter here is treated as an initialization
                    // error and throws.
                    ParamChecks.throwUninitialized("mSelectListFragment");
                    throw null;
                }
                Collections.swap(baseMediaFragment.selectedItems, this.fromPosition, this.toPosition);
                baseMediaFragment.getAdapter().notifyDataChanged();
            }
            f1_2 selectedAdapter = selectFragment.selectedAdapter;
            if (selectedAdapter == null) {
                ParamChecks.throwUninitialized("mSelectedAdapter");
                throw null;
            }
            selectedAdapter.x.c(this.fromPosition, this.toPosition);
        }
        // Always reports the move as accepted, even when from equals to.
        return true;
    }

    @Override // androidx.recyclerview.widget.l0_2
    public final void m(h2_2 viewHolder) {
        // Swipe is not enabled, so this callback has nothing to do.
        ParamChecks.checkParameter("viewHolder", viewHolder);
    }
}
