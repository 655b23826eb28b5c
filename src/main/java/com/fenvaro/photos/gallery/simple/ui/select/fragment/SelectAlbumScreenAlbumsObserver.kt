package com.fenvaro.photos.gallery.simple.ui.select.fragment

import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * @ClassName SelectAlbumScreenAlbumsObserver
 *
 */
internal class SelectAlbumScreenAlbumsObserver(private val selectWithTimeFragment: SelectWithTimeFragment) :
    (List<AlbumItem>) -> Unit {

    /**
     * Albums always reach the adapter. The flag is cleared before posting, so the pending card
     * action runs at most once.
     */
    override fun invoke(albums: List<AlbumItem>) {
        selectWithTimeFragment.albumAdapter.setAlbumList(albums)
        if (selectWithTimeFragment.pendingAlbumCardPost) {
            selectWithTimeFragment.pendingAlbumCardPost = false
            selectWithTimeFragment.albumCard.let { card ->
                // Once the albums are in, the card is placed at its hidden position above the list.
                card.post { card.translationY = -card.height.toFloat() }
            }
        }
    }

}
