/*
 * Copies the given media items into the target album through the repository's mediaRepository on
 * the IO dispatcher, passing along the view model's progressTracker.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun GalleryViewModel.moveMediaToAlbumCoroutine(
    target: AlbumItem,
    mediaItems: List<MediaItem>
) {

    val app: Application = getApplication()
    val repo = SimpleMediaRepository.getInstance(app)
    // When shouldPreloadData() is true nothing is copied and the function returns at once.
    if (repo.shouldPreloadData()) return

    // The tracker is read before switching to the IO dispatcher.
    val tracker = progressTracker
    // The caller stays suspended until copyToAlbum returns.
    withContext(Dispatchers.IO) {
        repo.mediaRepository.copyToAlbum(
            target,
            mediaItems,
            tracker
        )
    }
}
