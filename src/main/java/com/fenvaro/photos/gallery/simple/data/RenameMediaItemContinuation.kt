/*
 * Passes the media item with its new name and new path to the media repository's updateMediaItem
 * and returns that call's result.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

class RenameMediaItemContinuation(
    private val repository: SimpleMediaRepository,
    private val mediaItem: MediaItem,
    private val newName: String,
    private val newPath: String
) {
    suspend fun execute(): Any? {
        return repository.mediaRepository.updateMediaItem(
            mediaItem, newName, newPath
        )
    }
}
