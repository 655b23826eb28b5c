package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.DataMarker
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.saveMediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs saveMediaItem on the IO dispatcher. Unlike the rename job it has no preload
 * check, and saveCallback is handed to the continuation rather than called here.
 */
class SaveMediaItemJob(
    private val viewModel: MediaItemViewModel,
    private val mediaItem: MediaItem,
    private val savePath: String?,
    private val saveCallback: DataMarker,
) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        withContext(Dispatchers.IO) {
            repository.saveMediaItem(mediaItem, savePath, saveCallback)
        }
    }
}
