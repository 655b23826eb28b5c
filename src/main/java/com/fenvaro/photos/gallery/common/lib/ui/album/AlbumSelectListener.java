package com.fenvaro.photos.gallery.common.lib.ui.album;

import listeners.AlbumDetailCallback;
import listeners.AlbumItemCallback;

/**
 * Holds the fragment so album detail and item callbacks can reach it.
 */
public final class AlbumSelectListener implements AlbumDetailCallback, AlbumItemCallback {

    public final BaseAlbumFragment fragment;

    public AlbumSelectListener(BaseAlbumFragment baseAlbumFragment) {
        fragment = baseAlbumFragment;
    }

}
