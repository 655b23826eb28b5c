/*
 * Fetches the shared repository from the view model's application and returns early while the
 * repository reports it should preload data. Otherwise it runs the rename continuation on the IO
 * dispatcher and then notifies the listener back on the caller's dispatcher.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.RenameMediaItemContinuation
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.gallery.listener.MediaItemListener

/**
 * Renames [item] on the IO dispatcher and passes the renamed item to [itemChangeListener].
 */
class RenameMediaItemJob(
    private val viewModel: MediaItemViewModel,
    private val item: MediaItem,
    private val newName: String,
    private val newPath: String,
    private val itemChangeListener: MediaItemListener
) {

    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        if (repository.shouldPreloadData()) return
        val newItem = withContext(Dispatchers.IO) {
            RenameMediaItemContinuation(repository, item, newName, newPath).execute() as MediaItem?
        }
        // A null result from the continuation leaves the listener uncalled.
        newItem?.run {
            itemChangeListener.onMediaItemSelected(this)
        }
    }
}
