/*
 * Loads the full item set on Dispatchers.IO and publishes it to the view model's hiddenLiveData,
 * with type choosing which loader runs.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.loadAllCoroutine
import com.fenvaro.photos.gallery.simple.data.LoadAllItemsContinuation
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAlbumsJob(
    private val viewModel: GalleryViewModel,
    private val type: Int
) {
    suspend fun invoke() {
        // Any nonzero type, such as 1 or -1, uses the repository's loadAllCoroutine; only 0 runs
        // LoadAllItemsContinuation.
        if (type != 0) {
            viewModel.hiddenLiveData.setValue(withContext(Dispatchers.IO) { SimpleMediaRepository.getInstance(viewModel.getApplication()).loadAllCoroutine() })
        } else {
            viewModel.hiddenLiveData.setValue(withContext(Dispatchers.IO) { LoadAllItemsContinuation(SimpleMediaRepository.getInstance(viewModel.getApplication())).execute() })
        }
    }
}
