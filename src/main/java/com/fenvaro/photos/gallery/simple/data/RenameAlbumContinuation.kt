/*
 * Sends the album, the new name and the optional progress listener to the media repository's
 * loadAlbum, which must return Unit because execute returns that call directly.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem

class RenameAlbumContinuation(
    private val repository: SimpleMediaRepository,
    private val albumItem: AlbumItem,
    private val newAlbumName: String,
    private val onProgressUpdateListener: LoadListener?
) {
    suspend fun execute() {
        return repository.mediaRepository.loadAlbum(
            albumItem, newAlbumName, onProgressUpdateListener
        )
    }
}
