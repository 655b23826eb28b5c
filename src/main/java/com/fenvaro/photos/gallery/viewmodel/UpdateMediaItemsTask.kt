/*
 * Passes the updated items and the view model's progress tracker to the repository's filtered
 * media load on the caller's dispatcher. Does nothing while the repository still reports that it
 * should preload.
 */
package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun UpdateMediaItemsTask(viewModel: GalleryViewModel, updatedMediaItems: List<MediaItem>) {
    
    val repo: SimpleMediaRepository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    if (repo.shouldPreloadData()) {
        return
    }
    val list: List<MediaItem> = updatedMediaItems
    val tracker = viewModel.progressTracker
    repo.loadMediaWithFilter(list, tracker)
}
