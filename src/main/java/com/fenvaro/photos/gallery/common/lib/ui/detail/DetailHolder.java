package com.fenvaro.photos.gallery.common.lib.ui.detail;

/**
 * Holds only a fragment reference.
 */
public final class DetailHolder {
    public final BaseDetailFragment fragment;

    public DetailHolder(BaseDetailFragment baseDetailFragment) {
        this.fragment = baseDetailFragment;
    }
}
