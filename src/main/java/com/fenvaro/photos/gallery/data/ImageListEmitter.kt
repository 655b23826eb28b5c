package com.fenvaro.photos.gallery.data

/**
 * Hands the current sortedImages list to imageObserver.
 */
internal fun MediaRepositoryImpl.ImageListEmitter() {
    imageObserver.observe(sortedImages)
}
