/*
 * Suspends until the given item's click count is increased on the repository scope, returning
 * nothing.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.async

internal suspend fun SimpleMediaRepository.removeMediaItemCoroutine(mediaItem: MediaItem) {
    scope.async {
        mediaRepository.increaseClickTimes(mediaItem)
    }.await()
}
