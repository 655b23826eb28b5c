/*
 * Loads all data via the shared SimpleMediaRepository on the IO dispatcher and publishes it to
 * favoriteLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.loadAllCoroutine
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLiveDataAction(
    private val viewModel: GalleryViewModel
) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        // No shouldPreloadData check here, so the load runs on every call.
        val result = withContext(Dispatchers.IO) {
            repository.loadAllCoroutine()
        }
        viewModel.favoriteLiveData.setValue(result)
    }
}
