/*
 * Moves mediaItems into the target album and reports the outcome to a DetailActionDispatcher. When
 * shouldPreloadData is false, MoveMediaToAlbumContinuation executes on Dispatchers.IO, and its
 * result is treated as a list of two mutable lists.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MoveMediaToAlbumContinuation
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotifyAlbumItemChangeJob(
    private val viewModel: ItemEditViewModel,
    private val target: AlbumItem,
    private val mediaItems: List<MediaItem>,
    private val itemChangeListener: DetailActionDispatcher
) {
    suspend fun invoke() {
        SimpleMediaRepository.getInstance(viewModel.getApplication()).run {
            if (shouldPreloadData()) return
            // onMediaMoved receives element 0 and element 1 in that order, so the result must hold
            // at least two lists.
            val value = withContext(Dispatchers.IO) {
                MoveMediaToAlbumContinuation(this@run, target, mediaItems, null).execute()
            } as List<MutableList<MediaItem>>
            (itemChangeListener as DetailActionDispatcher).onMediaMoved(value[0], value[1])
        }
    }
}
