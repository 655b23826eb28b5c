/*
 * Performs the same merge as the image sync, but for videos, using the repository's media list
 * processor and without taking a lock. An empty stored list causes the whole fresh list to be
 * inserted. Otherwise a fresh video matched in the stored list takes over its user data; if it
 * then differs but kept the same date added, it is rewritten together with its featured entry. The
 * processor's flags are set along the way, and the fresh list is returned.
 */
package com.fenvaro.photos.gallery.data

import android.text.TextUtils
import app.gallery.dao.MediaItemDao
import app.util.DateFormatter
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Collections

fun syncVideoItems(repo: MediaRepositoryImpl): List<VideoItem> {
    val processor = repo.mediaListProcessor
    @Suppress("UNCHECKED_CAST")
    val sortedVideos = repo.sortedVideos as List<VideoItem>
    
    processor.finished = false
    if (processor.released) {
        processor.release()
    }

    val database = processor.database as MediaItemDao
    val videos = database.getVisibleVideos()

    if (videos.isEmpty()) {
        processor.release()
        val roomDatabase = database.db
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            database.getVideoInserter().insert(sortedVideos)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
        return sortedVideos
    }

    val videosToDelete = ArrayList<VideoItem>()
    val featuredVideosToUpdate = ArrayList<FeaturedVideoItem>()
    val featuredVideosToInsert = ArrayList<FeaturedVideoItem>()

    for (newVideo in sortedVideos) {
        // Needs the stored list in default order; a negative index means no match, and the
        // upper-bound check guards the lookup.
        val index = Collections.binarySearch(videos, newVideo, MediaItem.DEFAULT_ORDER)
        val existingVideo = if (index < 0 || index >= videos.size) null else videos[index]

        if (existingVideo != null) {
            // A stored favorite is carried over, but a stored false never clears a favorite the
            // fresh video already has; the other user fields are copied as they are.
            if (existingVideo.favorite) {
                newVideo.favorite = true
            }
            newVideo.md5 = existingVideo.md5
            newVideo.flags = existingVideo.flags
            newVideo.tag = existingVideo.tag
            newVideo.description = existingVideo.description
            newVideo.albumName = existingVideo.albumName
            newVideo.cameraModel = existingVideo.cameraModel
            newVideo.location = existingVideo.location
            newVideo.latitude = existingVideo.latitude
            newVideo.longitude = existingVideo.longitude

            // Unlike the image sync, path, name, bucket and type are kept whenever the processor
            // is not released, without comparing dates.
            if (!processor.released) {
                newVideo.path = existingVideo.path
                newVideo.displayName = existingVideo.displayName
                newVideo.bucketName = existingVideo.bucketName
                newVideo.mimeType = existingVideo.mimeType
            }

            // A differing video whose date added changed is not queued, so only differences with
            // the same date are rewritten.
            if (existingVideo != newVideo && newVideo.dateAdded == existingVideo.dateAdded) {
                videosToDelete.add(newVideo)

                val oldFeaturedItem = database.getFeaturedVideo(newVideo.mediaId)
                if (oldFeaturedItem != null) {
                    featuredVideosToUpdate.add(oldFeaturedItem)

                    // Labels fall back to the formatted year of the date added. A replacement
                    // featured entry carrying the old label is queued only when the old and new
                    // labels match.
                    val oldLabel = oldFeaturedItem.label ?: DateFormatter.INSTANCE.formatYear(oldFeaturedItem.dateAdded)
                    val newLabel = newVideo.path ?: DateFormatter.INSTANCE.formatYear(newVideo.dateAdded)
                    newVideo.path = newLabel

                    if (TextUtils.equals(oldLabel, newLabel)) {
                        val newFeaturedItem = FeaturedVideoItem(newVideo)
                        newFeaturedItem.label = oldLabel
                        featuredVideosToInsert.add(newFeaturedItem)
                    }
                }
            }
        }
    }

    if (!processor.released) {
        processor.release()
    }

    if (!videosToDelete.isEmpty()) {
        val roomDatabase = database.db
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            // Delete and reinsert share one transaction, so a failed insert also rolls back the
            // delete.
            database.deleteVideos(videosToDelete)
            database.getVideoInserter().insert(videosToDelete)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    if (!featuredVideosToUpdate.isEmpty()) {
        database.updateFeaturedVideos(featuredVideosToUpdate)
    }

    if (!featuredVideosToInsert.isEmpty()) {
        val roomDatabase = database.db
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        try {
            database.getFeaturedVideoInserter().insert(featuredVideosToInsert)
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }

    processor.released = false
    Collections.sort(videos, MediaItem.DEFAULT_ORDER)

    return sortedVideos
}
