/*
 * Passes the target album, the media items and the optional progress listener, in that order, to
 * the media repository's moveToAlbum, and returns whatever that call returns.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

class MoveMediaToAlbumContinuation(
    private val repository: SimpleMediaRepository,
    private val target: AlbumItem,
    private val mediaItems: List<MediaItem>,
    private val onProgressUpdateListener: LoadListener?
) {
    suspend fun execute(): Any? {
        return repository.mediaRepository.moveToAlbum(
            target, mediaItems, onProgressUpdateListener
        )
    }
}
