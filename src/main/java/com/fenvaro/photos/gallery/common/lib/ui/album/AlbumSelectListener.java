/*
 * Holds only the album fragment it was created for; it has no behavior.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album;


public final class AlbumSelectListener {

    public final BaseAlbumFragment fragment;

    public AlbumSelectListener(BaseAlbumFragment baseAlbumFragment) {
        fragment = baseAlbumFragment;
    }

}
