/*
 * Reloads the featured albums on the IO dispatcher and writes the returned value into the view
 * model's albums holder.
 */
package com.fenvaro.photos.gallery.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.simple.data.loadFeaturedAlbums
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class ReloadDataContinuation(
    private val viewModel: MediaViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication<Application>())
        // The load runs off the caller's thread. The assignment happens after the switch back, on
        // the dispatcher the coroutine was started with.
        viewModel.albums.setValue(withContext(Dispatchers.IO) { repository.loadFeaturedAlbums() })
    }
}
