package com.fenvaro.photos.gallery.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.ThemeHelper

class TimelineLoadContinuation(
    private val viewModel: GalleryViewModel,
    private val timeLineType: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = ThemeHelper.obtainRepository(viewModel.application)
        // The timeline list is posted only when preloading is off. Otherwise this does nothing,
        // and mediaList keeps its current value.
        if (!repository.shouldPreloadData()) {
            // The timeline query runs on the IO dispatcher. Its result is posted once the
            // suspension resumes.
            viewModel.mediaList.k(withContext(Dispatchers.IO,
                com.fenvaro.photos.gallery.simple.data.LoadTimelineContinuation(repository, timeLineType, viewModel.loadState, null)
            ))
        }
    }
}
