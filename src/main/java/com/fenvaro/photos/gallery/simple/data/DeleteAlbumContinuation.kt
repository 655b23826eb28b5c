/*
 * Forwards the stored album to the media repository's syncPrivateAlbum when execute runs, and
 * returns nothing.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem

class DeleteAlbumContinuation(
    private val repository: SimpleMediaRepository,
    private val albumItem: AlbumItem
) {
    suspend fun execute() {
        repository.mediaRepository.syncPrivateAlbum(albumItem)
    }
}
