/*
 * Writes the updated favorite state of a batch of media items from the item edit view model,
 * skipping the write while the repository still has to preload.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.updateMediaItems
import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 更新收藏的所有Media
 *
 * @param mUpdatedMediaItems           更新收藏的Media信息
 */
suspend fun ItemEditViewModel.mediaItemsFavoriteUpdateCoroutine(mUpdatedMediaItems: List<MediaItem>) {
    val repository = SimpleMediaRepository.getInstance(getApplication<Application>())

    // No listener is taken here, so callers get no sign that the update was skipped.
    if (repository.shouldPreloadData()) {
        return
    }

    // The repository switches to Dispatchers.IO itself
    repository.updateFavorites(mUpdatedMediaItems)
}
