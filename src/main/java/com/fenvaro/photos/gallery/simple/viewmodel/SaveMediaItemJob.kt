package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.DataMarker
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SaveMediaItemContinuation
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.ThemeHelper

/**
 * Runs SaveMediaItemContinuation on the IO dispatcher. Unlike the rename job it has no preload
 * check, and saveCallback is handed to the continuation rather than called here.
 */
class SaveMediaItemJob(
    private val viewModel: MediaItemViewModel,
    private val mediaItem: MediaItem,
    private val savePath: String?,
    private val saveCallback: DataMarker,
) {
    suspend operator fun invoke() {
        val repository = ThemeHelper.getMediaRepository<SimpleMediaRepository>(
            viewModel.application
        )
        withContext(Dispatchers.IO) {
            SaveMediaItemContinuation(repository, mediaItem, savePath, saveCallback).invoke(this)
        }
    }
}
