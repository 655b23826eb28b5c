/*
 * Merges a fresh media-store image list with the images already stored in the media database,
 * while holding a lock on the repository's processor session. When the database holds no visible
 * images, the whole fresh list is inserted. Otherwise each fresh image found in the stored list
 * takes over the stored user data, and those that then differ are rewritten along with their
 * featured entries. Fresh images with no stored match are not written here, and the fresh list is
 * returned in every case.
 */
package com.fenvaro.photos.gallery.data

import android.text.TextUtils
import app.gallery.dao.MediaItemDao
import app.util.DateFormatter
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Collections

fun syncImageItems(repo: MediaRepositoryImpl): List<ImageItem> {
    val loader = repo.processorSession
    @Suppress("UNCHECKED_CAST")
    val sortedImages = repo.sortedImages as List<ImageItem>
    val database = loader.database as MediaItemDao
    // Holding the session's monitor serializes this sync with any other code synchronized on the
    // same session object.
    synchronized(loader) {

        loader.finished = false

        if (loader.released) {
            loader.release()
        }

        val images = database.getVisibleImages()

        if (images.isEmpty()) {
            loader.release()

            val roomDatabase = database.db
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                database.getImageInserter().insert(sortedImages)
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
            return sortedImages
        }

        val imagesToUpdate = ArrayList<ImageItem>()
        val featuredImagesToInsert = ArrayList<FeaturedImageItem>()
        val featuredImagesToUpdate = ArrayList<FeaturedImageItem>()

        for (freshItem in sortedImages) {
            // The stored list must already be in default order for this binary search; a negative
            // index means no stored image compares equal to the fresh one.
            val index = Collections.binarySearch(images, freshItem, MediaItem.DEFAULT_ORDER)
            val oldItem = if (index >= 0) images[index] else null

            if (oldItem != null) {
                freshItem.favorite = oldItem.favorite
                freshItem.flags = oldItem.flags
                freshItem.longitude = oldItem.longitude
                freshItem.latitude = oldItem.latitude
                freshItem.tag = oldItem.tag
                freshItem.description = oldItem.description
                freshItem.albumName = oldItem.albumName
                freshItem.cameraModel = oldItem.cameraModel
                freshItem.location = oldItem.location
                freshItem.md5 = oldItem.md5

                // Path, name, type and bucket are kept from the stored row only when the session
                // is not released and the date added is unchanged.
                if (!loader.released && freshItem.dateAdded == oldItem.dateAdded) {
                    freshItem.path = oldItem.path
                    freshItem.displayName = oldItem.displayName
                    freshItem.mimeType = oldItem.mimeType
                    freshItem.bucketName = oldItem.bucketName
                }

                if (oldItem != freshItem) {
                    imagesToUpdate.add(freshItem)
                    
                    val existingFeatured = database.getFeaturedImage(freshItem.mediaId)
                    if (existingFeatured != null) {
                        featuredImagesToUpdate.add(existingFeatured)
                        
                        // A missing label falls back to the formatted year of the date added. For
                        // example, if a featured entry has no label and the fresh image has no
                        // path, a new featured entry is queued only when both dates format to the
                        // same year.
                        val oldLabel = existingFeatured.label ?: DateFormatter.INSTANCE.formatYear(existingFeatured.dateAdded)
                        val newLabel = freshItem.path ?: DateFormatter.INSTANCE.formatYear(freshItem.dateAdded)
                        freshItem.path = newLabel
                        
                        if (TextUtils.equals(oldLabel, newLabel)) {
                            val featuredItem = FeaturedImageItem(freshItem)
                            featuredItem.label = oldLabel
                            featuredImagesToInsert.add(featuredItem)
                        }
                    }
                }
            }
        }

        if (!loader.released) {
            loader.release()
        }

        if (imagesToUpdate.size > 0) {
            val roomDatabase = database.db
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                // Changed rows are deleted and reinserted inside one transaction. If the insert
                // throws, endTransaction runs without the success mark, so the delete is rolled
                // back too.
                database.deleteImages(imagesToUpdate)
                database.getImageInserter().insert(imagesToUpdate)
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
        }

        if (featuredImagesToUpdate.isNotEmpty()) {
            database.updateFeaturedImages(featuredImagesToUpdate)
        }

        if (featuredImagesToInsert.isNotEmpty()) {
            val roomDatabase = database.db
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                database.getFeaturedImageInserter().insert(featuredImagesToInsert)
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
        }

        loader.released = false
        // The re-sort affects only the local stored list; the value returned is the fresh list.
        Collections.sort(images, MediaItem.DEFAULT_ORDER)

        return sortedImages
    }
}
