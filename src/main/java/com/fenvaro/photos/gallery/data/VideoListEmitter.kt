package com.fenvaro.photos.gallery.data

/**
 * Hands the current sortedVideos list to recentObserver.
 */
internal fun MediaRepositoryImpl.VideoListEmitter() {
    recentObserver.observe(sortedVideos)
}
