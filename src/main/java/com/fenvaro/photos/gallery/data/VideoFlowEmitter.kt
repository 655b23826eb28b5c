package com.fenvaro.photos.gallery.data

/**
 * Lets trashObserver fill its date titles on the current sortedVideos.
 */
internal fun MediaRepositoryImpl.VideoFlowEmitter() {
    trashObserver.fillMetadata(sortedVideos)
}
