/*
 * Observer callback that passes each emitted album list straight to the picker's album adapter.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import com.fenvaro.photos.gallery.data.bean.AlbumItem

class AlbumListObserver(
      private val f: PickerFragment,
) : (List<AlbumItem>) -> Unit {
    override fun invoke(data: List<AlbumItem>) {
        f.albumAdapter.setAlbumList(data)
    }

}
