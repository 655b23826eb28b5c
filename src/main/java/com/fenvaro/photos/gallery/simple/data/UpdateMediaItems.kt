/*
 * Passes the updated items and the optional progress listener straight to the media repository's
 * processMedia and suspends until it returns.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

suspend fun SimpleMediaRepository.updateMediaItems(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: LoadListener?) {
    mediaRepository.processMedia(mUpdatedMediaItems,onProgressUpdateListener)
}
