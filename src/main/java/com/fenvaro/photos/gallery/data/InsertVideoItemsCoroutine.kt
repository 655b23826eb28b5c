package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlin.jvm.internal.Ref

class InsertVideoItemsCoroutine(
    private val insertVideoItems: Ref.ObjectRef<List<MediaItem>>,
    private val repo: MediaRepositoryImpl
) {
    /**
     * Replaces the holder's element with the loader's result for sorted videos; callers read it
     * afterwards.
     */
    suspend fun invoke() {
        // Rescans MediaStore into sortedVideos, then tagCache syncs the table with it and returns
        // the rows it inserted.
        queryVideoItems(repo)
        insertVideoItems.element = repo.tagCache.process(repo.sortedVideos) as List<MediaItem>
    }


}

/**
 * Runs InsertVideoItemsCoroutine and returns what it put in the holder: the videos new to the
 * table.
 */
suspend fun insertVideoItemsFuture(repo: MediaRepositoryImpl): List<VideoItem> {
    val holder = Ref.ObjectRef<List<MediaItem>>()
    holder.element = ArrayList()
    InsertVideoItemsCoroutine(holder, repo).invoke()
    return holder.element.filterIsInstance<VideoItem>()
}
