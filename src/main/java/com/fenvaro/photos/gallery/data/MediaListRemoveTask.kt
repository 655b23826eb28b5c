/*
 * Removes the given items from the sorted list under the mutex, then notifies the callback.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.sync.withLock

private suspend fun MediaRepositoryImpl.mediaListRemoveTask(mediaItems: List<MediaItem>) {
     mutex.withLock {
        removeSorted(mediaItems)
        callback?.notifyDataChanged()
    }
}
