package com.fenvaro.photos.gallery.simple.data

import kotlinx.coroutines.async
import loader.MediaLoader

/**
 * Each call builds a new MediaLoader over the shared database and awaits loadAll.
 */
internal suspend fun SimpleMediaRepository.loadAllCoroutine() = scope.async {
    MediaLoader(mediaRepository.mediaDatabase).loadAll()
}.await()
