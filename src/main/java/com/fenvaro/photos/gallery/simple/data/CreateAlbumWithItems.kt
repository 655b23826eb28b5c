package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Creating an album with items is done by moving the items under the new name through renameAlbum.
 */
suspend fun SimpleMediaRepository.createAlbumWithItems(newAlbumName: String, mediaItems: List<MediaItem>, onProgressUpdateListener: LoadListener) {
    mediaRepository.moveToPath(newAlbumName,mediaItems,onProgressUpdateListener)
}
