/*
 * Inserts items through insertSorted while holding mutex, then calls CompatUtils.initReporting
 * only if a callback is set.
 */
package com.fenvaro.photos.gallery.data

import app.compat.CompatUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.sync.withLock

internal suspend fun MediaRepositoryImpl.AddMediaItemsJob(mediaItems: List<MediaItem>) {
    mutex.withLock {
        this.insertSorted(mediaItems)
        if (callback != null) {
            CompatUtils.initReporting()
        }
    }
}
