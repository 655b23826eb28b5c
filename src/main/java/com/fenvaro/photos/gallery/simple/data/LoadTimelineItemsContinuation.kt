/*
 * Copies images, videos or both from the repository into a new list, then passes that list and the
 * timeline type to ResourceCache.buildTimeLine and returns its result.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import timeline.ResourceCache

/**
 * Builds the timeline for the given media type (1 = images and videos, 2 = images, 4 = videos).
 */
class LoadTimelineItemsContinuation(
    private val repository: SimpleMediaRepository,
    private val timeLineType: Int,
    private val mediaType: Int
) {

    suspend fun execute(): Any? {
        val mediaRepository = repository.mediaRepository
        val sortedMediaItems = arrayListOf<MediaItem>().apply {
            // Any mediaType other than 1, 2 or 4 matches no branch, so an empty list goes to
            // buildTimeLine.
            when (mediaType) {
                // Images are added before videos, and this code does not re-sort the combined
                // list.
                1 -> {
                    addAll(mediaRepository.sortedImages)
                    addAll(mediaRepository.sortedVideos)
                }
                2 -> {
                    addAll(mediaRepository.sortedImages)
                }
                4 -> {
                    addAll(mediaRepository.sortedVideos)
                }
            }
        }
        return ResourceCache(sortedMediaItems).buildTimeLine(timeLineType)
    }
}
