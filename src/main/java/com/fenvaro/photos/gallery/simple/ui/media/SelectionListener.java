/*
 * Forwards item selection changes to the media fragment, letting every deselection through but
 * dropping a selection when checkSelectionLimit returns true.
 */
package com.fenvaro.photos.gallery.simple.ui.media;

import selection.OnItemSelectListener;

public final class SelectionListener implements OnItemSelectListener {
    public final BaseMediaFragment fragment;

    public SelectionListener(BaseMediaFragment baseMediaFragment) {
        this.fragment = baseMediaFragment;
    }

    @Override
    public void onItemSelected(int i10, boolean z10) {
        int i11 = BaseMediaFragment.DEFAULT_VALUE;
        BaseMediaFragment baseMediaFragment = this.fragment;
        // checkSelectionLimit is only called when z10 is true, so unselecting an item never calls
        // it.
        if (!z10 || !baseMediaFragment.checkSelectionLimit()) {
            baseMediaFragment.setItemSelected(i10, z10);
        }
    }
}
