/*
 * Applies each non-null MediaData to SelectListFragment: toggles its empty view, stores mediaList
 * as mediaItems and submits result to the adapter; null values are ignored.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import com.fenvaro.photos.gallery.data.bean.MediaItem
import media.MediaData

class SelectListObserver(private val host: SelectListFragment) :
    (MediaData?) -> Unit {

    override fun invoke(mediaData: MediaData?) {
        if (mediaData != null) {
            val isEmpty = mediaData.mediaList.isEmpty()
            host.setNoPhotosVisible(isEmpty)
            host.mediaItems = mediaData.mediaList as List<MediaItem>
            host.adapter.submitList(mediaData.result)
        }
    }
}
