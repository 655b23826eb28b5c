/*
 * Waits until the repository stops reporting that it should preload, then refreshes it on the
 * Default dispatcher.
 */
package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.simple.data.refresh
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RepoLoadTask(viewModel: ApplicationViewModel) {
    
    val repo: SimpleMediaRepository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    // busy-waits as long as shouldPreloadData() reports true
    while (repo.shouldPreloadData()) {
        
    }
    // The wait above runs on the caller's dispatcher; only this refresh switches threads.
    withContext(Dispatchers.Default) { repo.refresh() }
}
