package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Passes the list to applyFeaturedChanges; the listener may be null here.
 */
internal suspend fun SimpleMediaRepository.restoreMediaItems(
    updatedMediaItems: List<MediaItem>,
    onProgressUpdateListener: LoadListener?
) {
    mediaRepository.applyFeaturedChanges(updatedMediaItems, onProgressUpdateListener)
}
