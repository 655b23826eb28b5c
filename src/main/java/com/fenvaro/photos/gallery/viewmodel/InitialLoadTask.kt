package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.ThemeHelper

suspend fun InitialLoadTask(viewModel: ApplicationViewModel) {
    
    val repo: SimpleMediaRepository = ThemeHelper.getRepository(viewModel.getApplication())
    // Skips the reload while the repository still reports it needs preloading.
    if (repo.shouldPreloadData()) {
        return
    }
    withContext(Dispatchers.Default) { RepoRefreshTask(repo) }
}
