/*
 * Reloads media with the given mode and sort manager, builds album data with counted stats, and
 * publishes it to the view model's selected live data.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.album.AlbumData
import app.sort.SortManager
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun sortMediaContinuation(viewModel: GalleryViewModel, mode: Int, sortManager: SortManager?) {
    val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    if (repository.shouldPreloadData()) {
        return
    }
    // This load runs on the caller's context, with no IO switch.
    val items = repository.loadMediaPage(mode, 1, sortManager)
    val albumData = AlbumData(items)
    GalleryViewModel.countAlbumStats(items, albumData)
    viewModel.selectedLiveData.setValue(albumData)
}
