package com.fenvaro.photos.gallery.simple.ui.media;

import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

/**
 * Told by the adapter's differ when a new list is in place.
 */
public final class MediaDiffListener implements AsyncListDiffer.ListListener {
    public final BaseMediaFragment fragment;

    public MediaDiffListener(BaseMediaFragment baseMediaFragment) {
        this.fragment = baseMediaFragment;
    }

    @Override
    public void onCurrentListChanged(List previousList, List currentList) {
        // While the fragment is in detail mode, the selection is saved after the list swap.
        if (fragment.inDetail) {
            fragment.saveSelection(null);
        }
    }
}
