/*
 * Runs the repository's featured-album load on the IO dispatcher and discards its result, so no
 * view model field is written and any effect stays inside the repository's own load.
 */
package com.fenvaro.photos.gallery.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.simple.data.loadFeaturedAlbums
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class ClearDataContinuation(
    private val viewModel: MediaViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication<Application>())
        withContext(Dispatchers.IO) { repository.loadFeaturedAlbums() }
    }
}
