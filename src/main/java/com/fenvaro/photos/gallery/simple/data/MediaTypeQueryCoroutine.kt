package com.fenvaro.photos.gallery.simple.data

import kotlinx.coroutines.async

/**
 * A new album processor is created for each query and runs on the repository scope.
 */
internal suspend fun SimpleMediaRepository.mediaTypeQueryCoroutine(mediaType: Int) = scope.async {
    val processor = mediaRepository.createAlbumProcessor()
    // 2: images only, 4: videos only, otherwise everything, each in the default order
    when (mediaType) {
        2 -> processor.imageItems
        4 -> processor.videoItems
        else -> processor.allItems
    }
}.await()
