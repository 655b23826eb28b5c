/*
 * Builds a MediaSearcher from the repository's sorted images, sorted videos and media database. It
 * returns the fresh entry whose title equals the stored item's title, or else the stored item with
 * its counts and media list emptied.
 */
package com.fenvaro.photos.gallery.simple.data

import android.text.TextUtils
import app.data.SearchResultItem

/**
 * Looks up the current state of a search result by its title; resets the item when it is gone.
 */
class FindSearchResultItemContinuation(
    private val repository: SimpleMediaRepository,
    private val item: SearchResultItem
) {
    suspend fun execute(): Any {
        val mediaRepository = repository.mediaRepository
        val resourceCache = MediaSearcher(
            mediaRepository.sortedImages,
            mediaRepository.sortedVideos,
            mediaRepository.mediaDatabase
        )
        val title = item.title
        var result: SearchResultItem? = null
        title?.let {
            // Type -1 wraps the single result of k in a list, and any other type uses the list
            // from a.
            val items = if (item.type == -1) {
                arrayListOf(resourceCache.k(title))
            } else {
                resourceCache.a(title)
            }
            if (items.isNotEmpty()) {
                for (i in items) {
                    // The loop never breaks, so when several entries share the title the last one
                    // wins.
                    if (TextUtils.equals(title, i.title)) result = i
                }
            }
        }

        // This branch also runs when the title is null, because the lookup above is skipped.
        if (result == null) {
            item.count = 0
            item.videoCount = 0
            item.imageCount = 0
            item.mediaList.clear()
        }
        return result ?: item
    }
}
