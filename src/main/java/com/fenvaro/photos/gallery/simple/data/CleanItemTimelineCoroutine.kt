package com.fenvaro.photos.gallery.simple.data

import kotlinx.coroutines.async

/**
 * Runs on the repository scope and suspends until the duplicate deletion returns its result.
 */
internal suspend fun SimpleMediaRepository.cleanItemTimelineCoroutine(
    cleanItemID: Int,
    timeLineType: Int
) = scope.async {
    mediaRepository.getChildItem(cleanItemID, timeLineType)
}.await()
