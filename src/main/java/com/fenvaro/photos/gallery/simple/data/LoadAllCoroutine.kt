package com.fenvaro.photos.gallery.simple.data

import kotlinx.coroutines.async
import location.LocationItemLoader

/**
 * Each call builds a new location loader over the shared database and awaits its groups.
 */
internal suspend fun SimpleMediaRepository.loadAllCoroutine() = scope.async {
    LocationItemLoader(mediaRepository.mediaDatabase).load()
}.await()
