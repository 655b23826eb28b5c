/*
 * Runs MoveMediaToAlbumContinuation for the given album and items on the IO dispatcher, passing
 * null as its last argument; nothing is published to the view model, and the call is skipped when
 * shouldPreloadData is true.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.MoveMediaToAlbumContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveMediaFromAlbumAction(
    private val viewModel: ItemEditViewModel,
    private val target: AlbumItem,
    private val mediaItems: List<MediaItem>
) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        if (repository.shouldPreloadData()) return
        withContext(Dispatchers.IO) {
            MoveMediaToAlbumContinuation(repository, target, mediaItems, null).execute()
        }
    }
}
