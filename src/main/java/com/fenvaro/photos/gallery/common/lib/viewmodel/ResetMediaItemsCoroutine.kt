/*
 * Clears the private flag on every item in memory before the IO call, then hands the same list to
 * mediaItemsAction on the IO dispatcher; no LiveData is updated.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.mediaItemsAction
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


suspend fun GalleryViewModel.resetMediaItemsCoroutine(mediaItems: List<MediaItem>) {
    mediaItems.forEach { it.inPrivate = false }
    SimpleMediaRepository.getInstance(getApplication()).run {
        withContext(Dispatchers.IO) {
            mediaItemsAction(mediaItems)

        }

    }
}
