/*
 * Forwards the updated media items and the optional progress listener to the media repository's
 * processMedia, which must return Unit because execute returns that call directly.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

class UpdateMediaItemsContinuation(
    private val repository: SimpleMediaRepository,
    private val mUpdatedMediaItems: List<MediaItem>,
    private val onProgressUpdateListener: LoadListener?
) {
    suspend fun execute() {
        return repository.mediaRepository.processMedia(
            mUpdatedMediaItems, onProgressUpdateListener
        )
    }
}
