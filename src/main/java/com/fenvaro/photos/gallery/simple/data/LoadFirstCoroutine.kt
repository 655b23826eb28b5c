package com.fenvaro.photos.gallery.simple.data

import kotlinx.coroutines.async

/**
 * Each call builds a new section builder over the shared database and awaits its sections.
 */
internal suspend fun SimpleMediaRepository.loadFirstCoroutine() = scope.async {
    SearchSectionBuilder(mediaRepository.mediaDatabase).buildSearchSections(1)
}.await()
