package com.fenvaro.photos.gallery.simple.ui.media;

/**
 * Only keeps a reference to the fragment for diff callbacks.
 */
public final class MediaDiffListener {
    public final BaseMediaFragment fragment;

    public MediaDiffListener(BaseMediaFragment baseMediaFragment) {
        this.fragment = baseMediaFragment;
    }
}
