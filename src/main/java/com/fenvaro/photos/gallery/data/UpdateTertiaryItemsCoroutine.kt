/*
 * Runs dateLoader.fillMetadata over the repository's current sortedImages list and returns
 * nothing.
 */
package com.fenvaro.photos.gallery.data

class UpdateTertiaryItemsCoroutine(private val repo: MediaRepositoryImpl) {

    suspend fun invoke() {
        repo.dateLoader.fillMetadata(repo.sortedImages)
    }
}
