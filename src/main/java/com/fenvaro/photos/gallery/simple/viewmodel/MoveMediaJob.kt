package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Moves [mediaItems] into the album named [targetPath] on the IO dispatcher; the view model's
 * progress tracker reports each step and the end, and the repository's lists take the move.
 */
class MoveMediaJob(
    private val viewModel: SampleViewModel,
    private val targetPath: String,
    private val mediaItems: List<MediaItem>
) {

    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        // While the repository still wants a preload, nothing is moved.
        if (repository.shouldPreloadData()) return
        val tracker = viewModel.progressTracker
        @Suppress("UNCHECKED_CAST")
        val moved = withContext(Dispatchers.IO) {
            repository.mediaRepository.moveToPath(targetPath, mediaItems, tracker)
        } as List<List<MediaItem>>
        // The items leave their old album and join the new one in the lists the tabs show.
        repository.applyChanges(moved[0], moved[1])
    }
}
