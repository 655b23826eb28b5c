package com.fenvaro.photos.gallery.data

/**
 * Hands the current sortedVideos list to favoriteObserver.
 */
internal fun MediaRepositoryImpl.VideoListNotifier() {
    favoriteObserver.observe(sortedVideos)
}
