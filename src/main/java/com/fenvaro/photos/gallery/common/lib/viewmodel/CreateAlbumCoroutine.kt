/*
 * Creates an album named newAlbumName that holds the given items by calling the repository's
 * createAlbumWithItems extension on the IO dispatcher, passing listener through, and suspends the
 * caller until that call returns.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.createAlbumWithItems
import android.app.Application
import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun GalleryViewModel.createAlbumCoroutine(
    newAlbumName: String,
    mediaItems: List<MediaItem>,
    listener: LoadListener
) {
    val app: Application = getApplication()
    val repo = SimpleMediaRepository.getInstance(app)
    // When shouldPreloadData() is true the album is not created and listener is never handed on.
    if (repo.shouldPreloadData()) return

    withContext(Dispatchers.IO) {
        repo.createAlbumWithItems(newAlbumName, mediaItems, listener)
    }
}
