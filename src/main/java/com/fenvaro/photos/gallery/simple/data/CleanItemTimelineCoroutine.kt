package com.fenvaro.photos.gallery.simple.data

import kotlinx.coroutines.async
import timeline.ResourceCache

/**
 * Runs on the repository scope and suspends until the clean page's media (the bucket of
 * cleanItemID) are grouped into a timeline of timeLineType.
 */
internal suspend fun SimpleMediaRepository.cleanItemTimelineCoroutine(
    cleanItemID: Int,
    timeLineType: Int
) = scope.async {
    ResourceCache(mediaRepository.albumQuery.bucketItems.get(cleanItemID)).buildTimeLine(timeLineType)
}.await()
