/*
 * Loads time groups from the repository's sorted images and videos and returns the loader's result
 * unchanged, typed as Any?.
 */
package com.fenvaro.photos.gallery.simple.data

import timegroup.TimeItemLoader

class LoadAllItemsContinuation(
    private val repository: SimpleMediaRepository
) {

    suspend fun execute(): Any? {
        val mediaRepository = repository.mediaRepository
        return TimeItemLoader(
            mediaRepository.sortedImages, mediaRepository.sortedVideos
        ).load()
    }

}
