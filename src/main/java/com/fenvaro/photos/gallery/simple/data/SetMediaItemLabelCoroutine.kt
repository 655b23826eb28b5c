/*
 * Saves a new label for one media item on the repository scope, suspending until the update
 * finishes.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.async

internal suspend fun SimpleMediaRepository.setMediaItemLabelCoroutine(mediaItem: MediaItem, label: String) {
    scope.async {
        mediaRepository.updateLabel(mediaItem, label)
    }.await()
}
