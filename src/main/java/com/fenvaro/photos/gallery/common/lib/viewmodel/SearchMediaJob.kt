package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.searchMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searches media for searchText on the IO dispatcher and hands the result to emptyLiveData with
 * setValue.
 */
class SearchMediaJob(
    private val viewModel: GalleryViewModel,
    private val searchText: String
) {
    suspend fun invoke() {
        // The repository work runs on Dispatchers.IO, so setValue receives the result only after the
        // search finishes.
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        viewModel.emptyLiveData.setValue(
            withContext(Dispatchers.IO) { repository.searchMedia(searchText) }
        )
    }
}
