/*
 * Renames one media item through a continuation given the new name and path, run on the IO
 * dispatcher, and selects the renamed item on the listener.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.RenameMediaItemContinuation
import kotlinx.coroutines.Dispatchers
import app.gallery.listener.MediaItemListener
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun renameItemContinuation(viewModel: ItemEditViewModel, item: MediaItem, newName: String, newPath: String, itemChangeListener: MediaItemListener) {
    val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    if (repository.shouldPreloadData()) {
        return
    }
    val result: MediaItem? = withContext(Dispatchers.IO) {
        RenameMediaItemContinuation(
            repository,
            item,
            newName,
            newPath
        ).execute()
    } as MediaItem?
    if (result != null) {
        // A null result from execute leaves the listener uncalled, and so does an early return
        // when the repository asks to preload.
        itemChangeListener.onMediaItemSelected(result)
    }
}
