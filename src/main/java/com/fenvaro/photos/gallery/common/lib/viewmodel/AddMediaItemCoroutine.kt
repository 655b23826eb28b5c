/*
 * Hands one media item to the repository's syncMediaItem on the caller's own coroutine context,
 * with no dispatcher switch and no preload check.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun GalleryViewModel.addMediaItemCoroutine(mediaItem: MediaItem) {

    val app: Application = getApplication()
    val repo = SimpleMediaRepository.getInstance(app)
    repo.syncMediaItem(mediaItem)
}
