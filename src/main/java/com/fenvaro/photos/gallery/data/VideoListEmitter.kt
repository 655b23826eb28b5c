package com.fenvaro.photos.gallery.data

/**
 * Lets recentObserver fill its date titles on the current sortedVideos.
 */
internal fun MediaRepositoryImpl.VideoListEmitter() {
    recentObserver.fillMetadata(sortedVideos)
}
