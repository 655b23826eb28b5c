/*
 * Changes the favorite state of a batch of media items through the shared repository, passing the
 * add-or-remove flag and the listener straight on to it.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.updateMediaItemsCoroutine
import android.app.Application
import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 更新收藏的所有Media
 *
 * @param mUpdatedMediaItems           更新收藏的Media信息
 * @param isAddFavorite                是否加入收藏
 * @param listener                     操作监听
 */
suspend fun GalleryViewModel.mediaItemsFavoriteCoroutine(
    mUpdatedMediaItems: List<MediaItem>,
    isAddFavorite: Boolean,
    listener: LoadListener,
) {
    val repository = SimpleMediaRepository.getInstance(getApplication<Application>())

    // While the repository reports that it still has to preload, the function returns at once, so
    // the listener gets no callback from this call.
    if (repository.shouldPreloadData()) {
        return
    }

    // The repository switches to Dispatchers.IO itself
    repository.updateMediaItemsCoroutine(mUpdatedMediaItems, isAddFavorite, listener)
}
