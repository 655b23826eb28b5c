package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Passes the list to restoreMediaItems; the listener may be null here, unlike the other calls.
 */
internal suspend fun SimpleMediaRepository.updateMediaItems(
    updatedMediaItems: List<MediaItem>,
    onProgressUpdateListener: LoadListener?
) {
    mediaRepository.restoreMediaItems(updatedMediaItems, onProgressUpdateListener)
}
