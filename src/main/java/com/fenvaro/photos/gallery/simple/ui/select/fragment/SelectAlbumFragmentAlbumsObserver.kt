package com.fenvaro.photos.gallery.simple.ui.select.fragment

import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * @ClassName SelectAlbumFragmentAlbumsObserver
 *
 */
internal class SelectAlbumFragmentAlbumsObserver(private val selectFragment: SelectFragment) :
    (List<AlbumItem>) -> Unit {

    /**
     * Albums always reach the adapter. The flag is cleared before posting, so the pending card
     * action runs once.
     */
    override fun invoke(albums: List<AlbumItem>) {
        selectFragment.albumAdapter.setAlbumList(albums)
        if (selectFragment.pendingAlbumCardPost) {
            selectFragment.pendingAlbumCardPost = false
            selectFragment.albumCard.let { card ->
                // Once the albums are in, the card is placed at its hidden position above the list.
                card.post { card.translationY = -card.height.toFloat() }
            }
        }
    }

}
