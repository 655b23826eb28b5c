/*
 * Inserts the items into the repository on the IO dispatcher, then starts mediaItemsAddCoroutine
 * for the same list in a separate coroutine.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

suspend fun GalleryViewModel.processMediaListCoroutine(mediaItems: List<MediaItem>) {
    val app: Application = getApplication()
    val repo = SimpleMediaRepository.getInstance(app)
    if (repo.shouldPreloadData()) return

    withContext(Dispatchers.IO) {
        repo.insertMediaItems(mediaItems)
    }
    // The coroutine is launched in viewModelScope and is not awaited, so this function can return
    // before mediaItemsAddCoroutine finishes. That work is cancelled with the view model, not with
    // the caller.
    viewModelScope.launch {
        this@processMediaListCoroutine.mediaItemsAddCoroutine(mediaItems)
    }
}
