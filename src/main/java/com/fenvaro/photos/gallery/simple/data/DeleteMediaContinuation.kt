/*
 * Hands the whole stored media list to the media repository's markMediaTrashed in a single call
 * when executed.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

class DeleteMediaContinuation(
    private val repository: SimpleMediaRepository,
    private val mediaList: List<MediaItem>
) {
    suspend fun execute() {
        repository.mediaRepository.markMediaTrashed(mediaList)
    }
}
