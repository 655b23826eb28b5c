package com.fenvaro.photos.gallery.data

/**
 * Hands the current sortedVideos list to trashObserver.
 */
internal fun MediaRepositoryImpl.VideoFlowEmitter() {
    trashObserver.observe(sortedVideos)
}
