package com.fenvaro.photos.gallery.data

import app.compat.CompatUtils
import app.util.DateFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Runs the recycled-item passes one after the other, then the image and video loads in parallel on
 * scope, then the follow-up steps. Jobs started on coroutineScope are not awaited here, so this
 * function can return before they finish.
 */
suspend fun MediaRepositoryImpl.loadMedia(scope: CoroutineScope) {

    // Recycled images dated on or before the cutoff
    val noteDao = mediaDatabase
    // Rows whose recycledDate equals this cutoff are included, because the query compares with <=.
    val timeTaken = DateFormatter.getFifteenDaysAgoMillis()

    // The query orders by datetaken DESC, _id DESC, so the order is fixed when two rows share the
    // same datetaken.
    val _result_0 = noteDao.getExpiredRecycledImages(timeTaken)
    // Gets every matched image in query order, and an empty list when none matched.
    noteDao.updateImages(_result_0)
    // Recycled videos dated on or before the cutoff
    val timeTaken1 = DateFormatter.getFifteenDaysAgoMillis()
    val _result_1 = noteDao.getExpiredRecycledVideos(timeTaken1)
    // Runs only after the image pass has fully finished, because the two recycled passes run one
    // after the other.
    noteDao.updateVideos(_result_1)

    // Filled by the two parallel loads below
    var imageItems: List<ImageItem> = ArrayList()
    // Both lists are written from other coroutines. Read them only after both awaits, or they will
    // still be the empty initial lists.
    var videoItems: List<VideoItem> = ArrayList()
    // Both loads start at once on scope. this@loadMedia passes the repository itself, not the
    // coroutine.
    val b1 = scope.async {
        imageItems = insertImageItemsFuture(this@loadMedia)
    }
    val b2 = scope.async {
        videoItems = insertVideoItemsFuture(this@loadMedia)
    }

    // await rethrows any failure from its block, so nothing below runs if either load failed.
    b1.await()
    b2.await()

    // The current isFiltering value is read before the reset below. Moving this read after the
    // reset would always pass false.
    val b = isFiltering
    // This is started on the repository's coroutineScope and is not awaited, so it can still be
    // running when this function returns.
    coroutineScope.launch {
        // Waits for the reload holding the mutex, so its date pass has filled and stored the rows
        // that the location passes read and write back whole.
        mutex.withLock {}
        geoProcessTask(b)
    }
    // The reset comes after the value has been captured into b.
    isFiltering = false
    coroutineScope.launch {
        RemoveMediaItemsJob(this)
    }

    val hasChanges: Boolean
    // The first call with isMarkingTrashed false takes this branch. It refreshes featured images
    // and loads albums, then sets the flag, so later calls take the insert branch instead.
    if (!isMarkingTrashed) {
        coroutineScope.launch {
            refreshFeaturedImages(this@loadMedia)
        }
        // Uses sortedImages, not the imageItems just loaded.
        albumLoader.process(sortedImages)
        isMarkingTrashed = true
        // This branch always reports a change, whatever the loads returned.
        hasChanges = true
    } else {
        // An insert is started only for a non-empty list. With 3 images and 0 videos, only b3 runs
        // and b4 stays null.
        val b3 = if (imageItems.isNotEmpty()) {
            scope.async {
                insertImageItems(this@loadMedia, imageItems)
            }
        } else null

        val b4 = if (videoItems.isNotEmpty()) {
            scope.async {
                insertVideoItems(this@loadMedia, videoItems)
            }
        } else null

        // Set before awaiting, so this records whether an insert was started, not whether it
        // succeeded.
        hasChanges = b3 != null || b4 != null

        // The two inserts run together. Awaiting them in turn only fixes which failure surfaces
        // first.
        b3?.await()
        b4?.await()
    }
    // Requires both a change in this pass and a non-null callback.
    if (hasChanges && callback != null) {
        CompatUtils.initReporting()
    }
    // Reset only after all awaited work above has finished.
    isLanguageUpdating = false

    // Always receives the lists from the parallel loads, in both branches.
    albumObserver.resolveLocations(imageItems, videoItems)

}
