/*
 * Looks up a single media item by Uri on the IO dispatcher and hands it to the edit view model's
 * liveData, unless the repository reports shouldPreloadData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.net.Uri
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMediaByUriAction(
    private val viewModel: ItemEditViewModel,
    private val uri: Uri
) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        if (repository.shouldPreloadData()) return
        val result = withContext(Dispatchers.IO) {
            repository.mediaRepository.queryMediaByUri(uri)
        }
        // A null lookup leaves liveData unchanged.
        if (result != null) viewModel.liveData.setValue(result)
    }
}
