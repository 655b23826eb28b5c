/*
 * Under the mutex, removes then inserts items in sorted order, so changed items are re-placed,
 * then notifies.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.sync.withLock

private suspend fun MediaRepositoryImpl.mediaListUpdateTask(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
    mutex.withLock {
        removeSorted(removeItems)
        insertSorted(addItems)
        callback?.notifyDataChanged()
    }
}
