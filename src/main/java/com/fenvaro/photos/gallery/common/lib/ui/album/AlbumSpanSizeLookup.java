/*
 * Gives grid items full-row or cell widths, based on the adapter's view types, the column count
 * and a mode fixed at construction.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album;

import album.AlbumListAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

public final class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final int spanMode;
    public final AlbumListAdapter adapterData;
    public final int spanCount;

    public AlbumSpanSizeLookup(AlbumListAdapter adapter, int spanCount, int spanMode) {
        this.spanMode = spanMode;
        adapterData = adapter;
        this.spanCount = spanCount;

    }

    @Override
    public final int getSpanSize(int position) {
        // Mode 0 gives 12 spans only to view type 1; every other mode also gives 12 to types 8 and
        // 9. All other items get 2 spans when spanCount is 2 and 4 otherwise, so spanCount 3 gives
        // 4.
        switch (spanMode) {
            case 0:
                if (adapterData.getItemViewType(position) == 1) {
                    return 12;
                } else if (spanCount == 2) {
                    return 2;
                } else
                    return 4;
            default:
                int type = adapterData.getItemViewType(position);
                return switch (type) {
                    case 1, 8, 9 -> 12;
                    default -> spanCount == 2 ? 2 : 4;
                };
        }
    }
}
