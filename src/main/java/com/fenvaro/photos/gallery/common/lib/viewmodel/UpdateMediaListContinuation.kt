/*
 * Runs an update continuation over the changed items on the IO dispatcher, with the load listener
 * passed to it; its result is discarded and nothing is returned.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.UpdateMediaItemsContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun updateMediaListContinuation(viewModel: GalleryViewModel, mUpdatedMediaItems: List<MediaItem>, listener: LoadListener) {
    val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    // When the repository reports it should preload data, the update is skipped entirely.
    if (repository.shouldPreloadData()) {
        return
    }
    val updateMediaItemsContinuation = UpdateMediaItemsContinuation(
        repository,
        mUpdatedMediaItems,
        listener
    )
    withContext(Dispatchers.IO) { updateMediaItemsContinuation.execute() }
}
