/*
 * Runs a processing continuation over the given items on the IO dispatcher and hands the resulting
 * list to the dispatcher's selection callback. It returns early, doing nothing, when the
 * repository reports that it should preload data.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.ProcessMediaItemsContinuation
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun itemsChangedContinuation(viewModel: ItemEditViewModel, mediaItems: List<MediaItem>, itemChangeListener: DetailActionDispatcher) {
    val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    if (repository.shouldPreloadData()) {
        return
    }
    val processMediaItemsContinuation = ProcessMediaItemsContinuation(
        repository,
        mediaItems,
        null
    )
    // Once withContext returns, the callback runs back on the caller's context; the unchecked cast
    // assumes execute yields a mutable list of items.
    val result: MutableList<MediaItem> = withContext(Dispatchers.IO) { processMediaItemsContinuation.execute() } as MutableList<MediaItem>
    (itemChangeListener as DetailActionDispatcher).onMediaSelectionChanged(result)
}
