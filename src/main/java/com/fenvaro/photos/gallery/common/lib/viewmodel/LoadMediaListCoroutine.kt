/*
 * Runs a ProcessMediaItemsContinuation over the given items on the IO dispatcher, with
 * progressListener for reporting. It then hands the resulting list to the callback's
 * onMediaSelectionChanged on the caller's context.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.lib.photos.editor.view.DetailActionDispatcher
import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.ProcessMediaItemsContinuation

suspend fun GalleryViewModel.loadMediaListCoroutine(
    mediaItems: List<MediaItem>,
    progressListener: LoadListener,
    callback: DetailActionDispatcher,
) {
    val app: Application = getApplication()
    val repo = SimpleMediaRepository.getInstance(app)
    if (repo.shouldPreloadData()) return

    // withContext suspends until execute() finishes, so the callback runs only after processing
    // ends. The cast throws ClassCastException if execute() returns anything that is not a
    // MutableList.
    val result = withContext(Dispatchers.IO) {
        ProcessMediaItemsContinuation(
            repo,
            mediaItems,
            progressListener
        ).execute() as MutableList<MediaItem>
    }

    (callback as DetailActionDispatcher).onMediaSelectionChanged(result)
}
