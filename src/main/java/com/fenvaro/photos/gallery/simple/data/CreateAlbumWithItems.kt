package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Creating an album with items is done by moving the items under the new name through renameAlbum.
 */
suspend fun SimpleMediaRepository.createAlbumWithItems(newAlbumName: String, mediaItems: List<MediaItem>, onProgressUpdateListener: LoadListener) {
    @Suppress("UNCHECKED_CAST")
    val moved = mediaRepository.moveToPath(newAlbumName, mediaItems, onProgressUpdateListener) as List<List<MediaItem>>
    // The moved items show under the new album in the tabs' lists.
    applyChanges(moved[0], moved[1])
}
