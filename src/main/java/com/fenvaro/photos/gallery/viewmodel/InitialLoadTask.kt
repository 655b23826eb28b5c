/*
 * Reloads the shared media repository on the Default dispatcher, or skips the reload entirely
 * while the repository still reports that it should preload.
 */
package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InitialLoadTask(viewModel: ApplicationViewModel) {
    
    val repo: SimpleMediaRepository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    if (repo.shouldPreloadData()) {
        return
    }
    withContext(Dispatchers.Default) { RepoRefreshTask(repo) }
}
