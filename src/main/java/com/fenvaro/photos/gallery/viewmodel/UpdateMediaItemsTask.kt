package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import theme.ThemeHelper

suspend fun UpdateMediaItemsTask(viewModel: GalleryViewModel, updatedMediaItems: List<MediaItem>) {
    
    val repo: SimpleMediaRepository = ThemeHelper.getRepository(viewModel.getApplication())
    // Does nothing while preloading is pending, so these updates are dropped, not queued.
    if (repo.shouldPreloadData()) {
        return
    }
    val list: List<MediaItem> = updatedMediaItems
    val tracker = viewModel.progressTracker
    repo.loadMediaWithFilter(list, tracker)
}
