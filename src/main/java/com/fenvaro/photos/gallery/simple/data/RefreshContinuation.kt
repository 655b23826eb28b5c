/*
 * Suspending wrapper that only calls the repository's language-change check.
 */
package com.fenvaro.photos.gallery.simple.data

internal suspend fun SimpleMediaRepository.refresh() {
    mediaRepository.checkLanguageChange()
}
