/*
 * Reloads time groups from the sorted images and videos when the type is 0, or location groups
 * from the media database for any other type. It returns the loaded entry whose title matches the
 * stored item's, or else the stored item with counts, media list and file size reset to zero.
 */
package com.fenvaro.photos.gallery.simple.data

import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import location.LocationItemLoader
import timegroup.TimeItemLoader

/**
 * Looks up the current state of a time (type 0) or location item by its title;
 * resets the item when it is gone.
 */
class FindTimeLocationItemContinuation(
    private val repository: SimpleMediaRepository,
    private val item: TimeLocationItem
) {
    suspend fun execute(): Any {
        val mediaRepository = repository.mediaRepository
        val items = if (item.type == 0) {
            TimeItemLoader(
                mediaRepository.sortedImages, mediaRepository.sortedVideos
            ).load()
        } else {
            LocationItemLoader(mediaRepository.mediaDatabase).load()
        }
        var result: TimeLocationItem? = null
        for (i in items) {
            val title = i.title
            // TextUtils.equals counts two null titles as equal, and the last matching entry is
            // kept.
            if (TextUtils.equals(item.title, title)) result = i
        }
        if (result == null) {
            item.count = 0
            item.videoCount = 0
            item.imageCount = 0
            item.mediaList.clear()
            item.fileSize = 0L
        }
        return result ?: item
    }
}
