package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.searchMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searches media for searchText on the IO dispatcher and hands the result to emptyLiveData.
 */
class SearchMediaJob(
    private val viewModel: GalleryViewModel,
    private val searchText: String
) {
    suspend fun invoke() {
        // The repository work runs on Dispatchers.IO, so emptyLiveData receives the result only after the
        // search finishes.
        viewModel.emptyLiveData.setValue(
            withContext(Dispatchers.IO) {
                SimpleMediaRepository.getInstance(viewModel.getApplication()).searchMedia(searchText)
            }
        )
    }
}
