package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Creating an album with items is done by moving the items under the new name through renameAlbum.
 */
suspend fun SimpleMediaRepository.createAlbumWithItems(newAlbumName: String, mediaItems: List<MediaItem>, onProgressUpdateListener: LoadListener) {
    // The renamed album stays in its own parent folder: DCIM/Trip becomes DCIM/<new name>.
    val folder = File(mediaItems[0].filePath!!).parentFile.parent + File.separator + newAlbumName
    @Suppress("UNCHECKED_CAST")
    val moved = mediaRepository.moveToAlbum(AlbumItem(0, newAlbumName, folder, AtomicInteger(), AtomicInteger()), mediaItems, onProgressUpdateListener) as List<List<MediaItem>>
    // The moved items show under the new album in the tabs' lists.
    applyChanges(moved[0], moved[1])
}
