/*
 * Applies loaded album data to the fragment: the selectable count becomes the total, and the album
 * list goes into the adapter.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import app.album.AlbumData

class AlbumDataHandler(
    private val fragment: BaseAlbumFragment
) : (AlbumData) -> Unit {
    override fun invoke(albumData: AlbumData) {
        with(fragment) {
            totalAlbumCount = albumData.canSelectSize
            getAdapter().setAlbumList(albumData.albumList)
        }
    }
}
