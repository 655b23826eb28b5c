/*
 * Runs mediaTypeLoader.fillMetadata over the repository's current sortedImages list and returns
 * nothing.
 */
package com.fenvaro.photos.gallery.data

class UpdateSecondaryItemsCoroutine(private val repo: MediaRepositoryImpl){
    suspend fun invoke() {
        repo.mediaTypeLoader.fillMetadata(repo.sortedImages)
    }
}
