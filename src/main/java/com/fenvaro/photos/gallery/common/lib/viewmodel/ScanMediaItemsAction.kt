/*
 * Inserts media items into the repository on the IO dispatcher, then starts updateMediaStore for
 * the same items in viewModelScope.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanMediaItemsAction(
    private val viewModel: ItemEditViewModel,
    private val mediaItems: List<MediaItem>
) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        if (repository.shouldPreloadData()) return
        withContext(Dispatchers.IO) {
            repository.insertMediaItems(mediaItems)
        }
        // Launched rather than awaited, so invoke returns before the update finishes; the job is
        // cancelled if the view model is cleared.
        viewModel.viewModelScope.launch {
            repository.updateMediaStore(
                mediaItems
            )
        }
    }
}
