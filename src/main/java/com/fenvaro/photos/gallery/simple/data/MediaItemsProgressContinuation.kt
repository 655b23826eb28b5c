/*
 * Hands the media items and an optional, possibly null, progress listener to the repository's
 * delete operation.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun SimpleMediaRepository.mediaItemsProgress(
    mediaItems: List<MediaItem>,
    onProgressUpdateListener: LoadListener?
) = mediaRepository.deleteMedia(mediaItems, onProgressUpdateListener)
