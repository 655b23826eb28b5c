/*
 * Hands the media items and the optional progress listener to the media repository's importMedia
 * and returns its non-null result unchanged.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

class ProcessMediaItemsContinuation(
    private val repository: SimpleMediaRepository,
    private val mediaItems: List<MediaItem>,
    private val onProgressUpdateListener: LoadListener?
) {
    suspend fun execute(): Any {
        return repository.mediaRepository.importMedia(
            mediaItems, onProgressUpdateListener
        )
    }
}
