/*
 * Runs mediaItems through mediaItemsProgress on Dispatchers.IO and delivers the result, cast to a
 * mutable list, to the dispatcher's onMediaListLoaded.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.mediaItemsProgress
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotifyMediaChangeJob(
    private val viewModel: ItemEditViewModel,
    private val mediaItems: List<MediaItem>,
    private val itemChangeListener: DetailActionDispatcher
) {
    suspend fun invoke() {
        SimpleMediaRepository.getInstance(viewModel.getApplication()).run {
            // When this returns true, invoke returns and the dispatcher is never called.
            if (shouldPreloadData()) return
            (itemChangeListener as DetailActionDispatcher).onMediaListLoaded(withContext(Dispatchers.IO) {
                mediaItemsProgress(mediaItems, null)
            } as MutableList<MediaItem>)
        }
    }
}
