/*
 * Swaps updated images and videos into sortedImages and sortedVideos under mutex, finding each one
 * by binary search. Items with no match, or of another type, are skipped, and initReporting runs
 * only when a callback is set.
 */
package com.fenvaro.photos.gallery.data

import app.compat.CompatUtils
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections
import kotlinx.coroutines.sync.withLock

internal suspend fun MediaRepositoryImpl.MediaItemUpdater(
    mediaItems: List<MediaItem>
) = mutex.withLock {
    for (mediaItem in mediaItems) {
        when (mediaItem) {
            is ImageItem -> {
                // sortedImages must be ordered by this comparator; a negative result, such as -1
                // for an item that would sort before all others, means there is no match.
                val index =
                    Collections.binarySearch(sortedImages, mediaItem, MediaItem.DEFAULT_ORDER.comparator())
                if (index >= 0) {
                    sortedImages[index] = mediaItem
                }
            }

            is VideoItem -> {
                val index =
                    Collections.binarySearch(sortedVideos, mediaItem, MediaItem.DEFAULT_ORDER.comparator())
                if (index >= 0) {
                    sortedVideos[index] = mediaItem
                }
            }
        }
    }

    if (callback != null) {
        CompatUtils.initReporting()
    }
}
