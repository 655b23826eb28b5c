/*
 * Starts a batch update of the given items, with isAddFavorite passed through, on the repository
 * scope.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.async

internal suspend fun SimpleMediaRepository.updateMediaItemsCoroutine(
    mUpdatedMediaItems: List<MediaItem>,
    isAddFavorite: Boolean,
    onProgressUpdateListener: LoadListener?,
) {
    // Not awaited, so the call returns once the task is started; progress goes to the optional
    // listener.
    scope.async {
        mediaRepository.runBatchTask(mUpdatedMediaItems, isAddFavorite, onProgressUpdateListener)
    }
}
