/*
 * Forwards the list of media items unchanged to the repository's onItemsInserted on the caller's
 * context, with no dispatcher switch and no preload check.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun GalleryViewModel.insertMediaListCoroutine(mediaList: List<MediaItem>) {
    val app: Application = getApplication()
    val repo = SimpleMediaRepository.getInstance(app)
    repo.onItemsInserted(mediaList)
}
