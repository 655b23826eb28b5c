/*
 * Routes clicks from two lists in the picker screen to their SelectFragment, and the int given at
 * construction chooses the route. With type 0 a click in the album drop-down opens that album: it
 * stores the album, syncs the media grid, collapses the album card and sets the popup label. With
 * any other type a click on the selected-items strip removes that item from the grid's selection,
 * from the strip's list and from its adapter, then refreshes the selection state. Long clicks do
 * nothing.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.listener.ItemClickListener;

import albumlist.AlbumListAdapter;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import java.util.ArrayList;

import checks.ParamChecks;

public final class ItemClickHandler implements ItemClickListener {

    /**
     * Picks the branch in onItemClick: 0 for the album list, any other value for the
     * selected-items strip.
     */
    public final int type;

    public final SelectFragment fragment;

    public ItemClickHandler(SelectFragment selectFragment, int type) {
        this.type = type;
        this.fragment = selectFragment;
    }

    @Override // app.gallery.listener.ItemClickListener
    public final void onItemClick(View view, int position) {
        int type = this.type;
        SelectFragment selectFragment = this.fragment;
        switch (type) {
            case 0:
                ParamChecks.checkParameter("view", view);
                AlbumListAdapter albumListAdapter = selectFragment.albumAdapter;
                if (albumListAdapter != null) {
                    // A null item (no album at that position) leaves the fragment unchanged.
                    AlbumItem item = albumListAdapter.getItem(position);
                    if (item != null) {
                        selectFragment.albumItem = item;
                        selectFragment.syncSelectListFragment();
                        ImageView imageView = selectFragment.upDownImg;
                        if (imageView != null) {
                            imageView.setSelected(false);
                            // Collapses the card before the label changes; if the fragment has no
                            // context, the album is still applied and the card still closes, but
                            // the label keeps the old name.
                            selectFragment.animateAlbumCard(false);
                            Context context = selectFragment.getContext();
                            if (context != null) {
                                TextView textView = selectFragment.popupText;
                                if (textView != null) {
                                    textView.setText(item.getDisplayName(context));
                                    return;
                                }
                                ParamChecks.throwUninitialized("mPopupText");
                                // Each uninitialized-field branch ends in throw null, so none of
                                // them returns normally.
                                throw null;
                            }
                            return;
                        }
                        ParamChecks.throwUninitialized("mUpDownImg");
                        throw null;
                    }
                    return;
                }
                ParamChecks.throwUninitialized("mAlbumAdapter");
                throw null;
            default:
                ParamChecks.checkParameter("view", view);
                ArrayList arrayList = selectFragment.selectedItems;
                // Positions outside 0..size-1 are ignored, for example a stale position from a
                // click during a removal.
                if (position > -1 && position < arrayList.size()) {
                    MediaItem mediaItem = (MediaItem) arrayList.get(position);
                    BaseMediaFragment baseMediaFragment = selectFragment.selectListFragment;
                    if (baseMediaFragment != null) {
                        // The grid fragment drops the item before it leaves selectedItems, so both
                        // lists lose the same item. The strip is then told about exactly one
                        // removed row at that index, and only after that is updateSelectionState
                        // called, so it sees the shorter list.
                        baseMediaFragment.removeSelectedItem(mediaItem);
                        arrayList.remove(position);
                        RecyclerView.Adapter selectedAdapter = selectFragment.selectedAdapter;
                        if (selectedAdapter != null) {
                            selectedAdapter.notifyItemRangeRemoved(position, 1);
                            selectFragment.updateSelectionState();
                            return;
                        }
                        ParamChecks.throwUninitialized("mSelectedAdapter");
                        throw null;
                    }
                    ParamChecks.throwUninitialized("mSelectListFragment");
                    throw null;
                }
                return;
        }
    }

    @Override // app.gallery.listener.ItemClickListener
    public final void onItemLongClick(int position) {
    }
}
