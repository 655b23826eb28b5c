/*
 * Passes a list of media items and the isAddFavorite flag to the repository's
 * updateMediaItemsCoroutine on Dispatchers.IO, with the listener passed along.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.updateMediaItemsCoroutine
import android.app.Application
import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateFavoriteCoroutine(
    private val viewModel: ItemEditViewModel,
    private val mUpdatedMediaItems: List<MediaItem>,
    private val isAddFavorite: Boolean,
    private val listener: LoadListener
    ) {

    suspend operator fun invoke() {
        val application: Application = viewModel.getApplication()
        val pair = SimpleMediaRepository.getInstance(application)
        pair.run {
            // When shouldPreloadData is true nothing is updated, and the listener is never handed
            // on, so this call gives it nothing.
            if (shouldPreloadData()) {
                return
            }
            withContext(Dispatchers.IO) {
                updateMediaItemsCoroutine(mUpdatedMediaItems, isAddFavorite, listener)
            }
        }
    }

}
