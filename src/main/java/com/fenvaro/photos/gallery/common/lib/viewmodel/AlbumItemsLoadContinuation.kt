/*
 * Moves the given media items into an album through a repository-backed continuation and reports
 * the outcome to the dispatcher. The move runs on the IO dispatcher, then the caller's context
 * resumes and passes two lists from the result to onMediaMoved. Nothing runs when the repository
 * reports that it should preload data.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MoveMediaToAlbumContinuation
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun albumItemsLoadContinuation(viewModel: GalleryViewModel, item: AlbumItem, mediaItems: List<MediaItem>, itemChangeListener: DetailActionDispatcher) {
    val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
    if (repository.shouldPreloadData()) {
        return
    }
    val moveMediaToAlbumContinuation = MoveMediaToAlbumContinuation(
        repository,
        item,
        mediaItems,
        viewModel.progressTracker
    )
    // The unchecked cast assumes execute returns a list of lists, and it must hold at least two,
    // since indexes 0 and 1 are read next; fewer would throw.
    val mutableLists: List<MutableList<MediaItem>> = withContext(Dispatchers.IO) { moveMediaToAlbumContinuation.execute() } as List<MutableList<MediaItem>>
    (itemChangeListener as DetailActionDispatcher).onMediaMoved(mutableLists[0], mutableLists[1])
}
