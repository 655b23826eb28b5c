package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.simple.data.FeaturedAlbumsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.ThemeHelper

class ReloadDataContinuation(
    private val viewModel: MediaViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = ThemeHelper.obtainRepository(viewModel.application)
        // The featured albums are loaded on the IO dispatcher. The result is posted to albums
        // after the coroutine resumes.
        viewModel.albums.k(withContext(Dispatchers.IO, FeaturedAlbumsCoroutine(repository, null)))
    }
}
