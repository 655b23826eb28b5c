package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import helper.ThemeHelper

suspend fun GalleryViewModel.moveMediaToAlbumCoroutine(
    target: AlbumItem,
    mediaItems: List<MediaItem>
) {

    val app: Application = applicationContext
    val repo = ThemeHelper.getMediaRepository(app)
    // While preloading is required the move is skipped silently.
    if (repo.shouldPreloadData()) return

    // The tracker is read before switching to the IO dispatcher.
    val tracker = progressTracker
    withContext(Dispatchers.IO) {
        repo.addMediaToAlbum(
            target,
            mediaItems,
            tracker
        )
    }
}
