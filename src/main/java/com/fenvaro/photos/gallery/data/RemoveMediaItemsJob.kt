/*
 * Collects the images and videos whose files are gone in two async tasks, then passes them to
 * onItemsRemoved while holding mutex.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.withLock

internal suspend fun MediaRepositoryImpl.RemoveMediaItemsJob(scope: CoroutineScope) {
    val removeItems = mutableListOf<MediaItem>()

    val job1 = scope.async {
        ImageRemovalCollector(removeItems)
    }
    val job2 = scope.async {
        VideoRemovalCollector(removeItems)
    }
    job1.await()
    job2.await()
    // Skips the lock and onItemsRemoved when neither collector found anything.
    if (removeItems.isEmpty()) {
        return
    }

    mutex.withLock {
        onItemsRemoved(removeItems)
    }
}
