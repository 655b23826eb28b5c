package com.fenvaro.photos.gallery.data

/**
 * Lets thumbnailLoader fill the year titles of the current sortedImages.
 */
internal fun MediaRepositoryImpl.ImageListEmitter() {
    thumbnailLoader.fillMetadata(sortedImages)
}
