/*
 * Deletes albumItem through the shared SimpleMediaRepository: unless shouldPreloadData returns
 * true, a DeleteAlbumContinuation is built for the album and executed on Dispatchers.IO.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.data.DeleteAlbumContinuation
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlbumItemActionJob(
    private val viewModel: GalleryViewModel,
    private val albumItem: AlbumItem
) {
    suspend fun invoke() {
        SimpleMediaRepository.getInstance(viewModel.getApplication()).run {
            // When this returns true, invoke ends at once and nothing is deleted.
            if (shouldPreloadData()) return
            withContext(Dispatchers.IO) { DeleteAlbumContinuation(this@run, albumItem).execute() }
        }
    }
}
