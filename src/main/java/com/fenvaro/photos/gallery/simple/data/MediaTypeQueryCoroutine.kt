package com.fenvaro.photos.gallery.simple.data

import kotlinx.coroutines.async

/**
 * A new album processor is created for each query and runs on the repository scope.
 */
internal suspend fun SimpleMediaRepository.mediaTypeQueryCoroutine(mediaType: Int) = scope.async {
    mediaRepository.createAlbumProcessor().queryByMediaType(mediaType)
}.await()
