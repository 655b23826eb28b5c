/*
 * Loads the first data set on the IO dispatcher and stores the result in the view model's progress
 * holder.
 */
package com.fenvaro.photos.gallery.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.simple.data.loadFirstCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class RefreshDataContinuation(
    private val viewModel: MediaViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication<Application>())
        // setValue runs only after withContext returns, back on the caller's dispatcher, so the
        // write never happens on the IO thread.
        viewModel.progress.setValue(withContext(Dispatchers.IO) { repository.loadFirstCoroutine() })
    }
}
