/*
 * Fills the view model's media list with a timeline of the given type, loaded on the IO
 * dispatcher, unless the repository reports that preloading should happen.
 */
package com.fenvaro.photos.gallery.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.simple.data.loadTimeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class TimelineLoadContinuation(
    private val viewModel: GalleryViewModel,
    private val timeLineType: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication<Application>())
        // When shouldPreloadData() returns true, nothing is loaded and mediaList keeps its current
        // value.
        if (!repository.shouldPreloadData()) {
            viewModel.mediaList.setValue(withContext(Dispatchers.IO) {
                // The view model's progressTracker is handed to the loader along with the timeline
                // type.
                repository.loadTimeline(timeLineType, viewModel.progressTracker)
            })
        }
    }
}
