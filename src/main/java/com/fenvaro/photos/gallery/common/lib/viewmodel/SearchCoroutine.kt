/*
 * Runs searchResults for the text on the IO dispatcher and assigns the result to updatedLiveData;
 * does nothing while shouldPreloadData returns true.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.searchResults
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


suspend fun GalleryViewModel.searchCoroutine(text: String) {
    SimpleMediaRepository.getInstance(getApplication()).run {
        if (shouldPreloadData()) return
        updatedLiveData.value =
            withContext(Dispatchers.IO) { searchResults(text) }
    }
}
