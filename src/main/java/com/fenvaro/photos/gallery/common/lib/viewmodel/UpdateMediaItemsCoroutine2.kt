/*
 * Applies the updated media items through the repository's updateMediaItems extension on the IO
 * dispatcher, passing listener through, and suspends the caller until the update returns.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.updateMediaItems
import android.app.Application
import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun GalleryViewModel.updateMediaItemsCoroutine2(
    mUpdatedMediaItems: List<MediaItem>,
    listener: LoadListener
) {

    val app: Application = getApplication()
    val repo = SimpleMediaRepository.getInstance(app)
    // When shouldPreloadData() is true nothing is updated and the function returns without
    // touching listener.
    if (repo.shouldPreloadData()) return

    withContext(Dispatchers.IO) {
        repo.updateMediaItems(mUpdatedMediaItems, listener)
    }
}
