package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.sync.withLock
import app.gallery.dao.AppMediaDao
import app.editor.metadata.BaseMetadataTask

private suspend fun MediaRepositoryImpl.mediaListUpdateTask(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
    // The mutex keeps removal and insertion as one step, so no other task sees the list with items
    // taken out but not yet put back.
    mutex.withLock {
        removeSorted(removeItems)
        insertSorted(addItems)
        callback?.initReporting()
    }
}

/**
 * Holds the DAO and the video metadata tasks; run reads every video and lets each task fill its
 * date fields.
 */
class MediaListUpdateTask(private val database: AppMediaDao) {

    val listeners = ArrayList<BaseMetadataTask>()

    fun run() {
        val videos = database.getAllVideos()
        for (task in listeners) {
            task.idle = false
            task.fillMetadata(videos)
        }
    }
}
