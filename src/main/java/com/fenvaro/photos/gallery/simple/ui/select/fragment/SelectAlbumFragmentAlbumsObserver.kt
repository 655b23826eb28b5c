package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.activity.d_2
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
            selectFragment.albumCard.post(d_2(17,selectFragment))
        }
    }

}
