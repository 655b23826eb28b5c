/*
 * Wraps one album so that invoking the object fetches that album's media list from the repository.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem

class AlbumItemUpdater(
    private val repository: SimpleMediaRepository,
    private val albumItem: AlbumItem
) {
    suspend operator fun invoke() = repository.mediaRepository.getAlbumMediaList(albumItem)
}
