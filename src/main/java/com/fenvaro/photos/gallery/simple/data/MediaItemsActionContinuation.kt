/*
 * Passes the given media items unchanged to the repository's featured-items update.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun SimpleMediaRepository.mediaItemsAction(mediaItems: List<MediaItem>) {
    mediaRepository.updateFeaturedItems(mediaItems)
}
