/*
 * Suspends until search sections are built from the shared media database on the repository scope.
 */
package com.fenvaro.photos.gallery.simple.data

import app.ui.cache.CacheHandler
import kotlinx.coroutines.async

internal suspend fun SimpleMediaRepository.loadFirstCoroutine() = scope.async {
    CacheHandler(mediaRepository.mediaDatabase).buildSearchSections(1)
}.await()
