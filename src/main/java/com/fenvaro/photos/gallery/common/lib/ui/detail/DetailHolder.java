/*
 * Keeps one detail fragment reference, set once at construction and never changed.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail;

public final class DetailHolder {
    public final BaseGalleryDetailFragment fragment;

    public DetailHolder(BaseGalleryDetailFragment baseDetailFragment) {
        this.fragment = baseDetailFragment;
    }
}
