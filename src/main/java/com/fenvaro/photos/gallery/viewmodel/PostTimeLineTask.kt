/*
 * Loads a timeline of the requested type on the Default dispatcher, reporting progress to the view
 * model's tracker, and posts it to mediaList. Returns without posting while the repository still
 * reports that it should preload.
 */
package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.simple.data.loadTimeline
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PostTimeLineTask(viewModel: GalleryViewModel, timeLineType: Int) {
    
    val repo: SimpleMediaRepository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    if (repo.shouldPreloadData()) {
        return
    }
    val mutableLiveData = viewModel.mediaList
    val timelineList = withContext(Dispatchers.Default) { repo.loadTimeline(timeLineType, viewModel.progressTracker) }
    mutableLiveData.postValue(timelineList)
}
