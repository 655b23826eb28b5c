package com.fenvaro.photos.gallery.common.lib.ui.picker

import model.MediaListData

class SelectListObserver(private val host: SelectListFragment) :
    (MediaListData?) -> Unit {

    /**
     * Null data is ignored. The empty view follows mediaItems, but the adapter gets listItems.
     */
    override fun invoke(mediaData: MediaListData?) {
        if (mediaData != null) {
            val isEmpty = mediaData.mediaItems.isEmpty()
            host.updateEmptyView(isEmpty)
            host.mediaItems = mediaData.mediaItems
            host.getMediaAdapter().setItems(mediaData.listItems)
        }
    }
}
