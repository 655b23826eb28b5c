package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.simple.data.RefreshFeaturedItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.ThemeHelper

class ClearDataContinuation(
    private val viewModel: MediaViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = ThemeHelper.obtainRepository(viewModel.application)
        // The featured-items refresh runs on the IO dispatcher. Nothing is posted afterwards, so
        // observers see no change from this call.
        withContext(Dispatchers.IO, RefreshFeaturedItems(repository, null))
    }
}
