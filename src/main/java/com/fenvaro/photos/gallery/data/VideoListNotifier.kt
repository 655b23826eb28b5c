package com.fenvaro.photos.gallery.data

/**
 * Lets favoriteObserver fill its date titles on the current sortedVideos.
 */
internal fun MediaRepositoryImpl.VideoListNotifier() {
    favoriteObserver.fillMetadata(sortedVideos)
}
