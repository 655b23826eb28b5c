/*
 * Loads progress for the given items from the repository on the IO dispatcher, reporting through
 * the load listener, and passes the resulting list to onMediaListLoaded on the caller's context.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.mediaItemsProgress

suspend fun listMediaContinuation(viewModel: GalleryViewModel, mediaItems: List<MediaItem>, listener: LoadListener, itemChangeCallback: DetailActionDispatcher) {
    val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    // A true preload flag skips both the load and the callback, so the dispatcher hears nothing.
    if (repository.shouldPreloadData()) {
        return
    }
    val result: MutableList<MediaItem> = withContext(Dispatchers.IO) { repository.mediaItemsProgress(mediaItems, listener) } as MutableList<MediaItem>
    (itemChangeCallback as DetailActionDispatcher).onMediaListLoaded(result)
}
