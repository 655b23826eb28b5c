package com.fenvaro.photos.gallery.simple.viewmodel

import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.albumMediaLoadContinuation
import com.fenvaro.photos.gallery.simple.data.updateMediaItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads one album's media (source type 1: a folder of the app's own results) into loadingState,
 * as CutoutChildrenFragment shows it.
 */
fun LoadingViewModel.loadMediaList(albumPath: String, mediaType: Int, fileSourceType: Int) {
    viewModelScope.launch {
        val repository = SimpleMediaRepository.getInstance(getApplication())
        val items = withContext(Dispatchers.IO) {
            repository.albumMediaLoadContinuation(albumPath, mediaType, fileSourceType)
        }
        loadingState.value = items ?: emptyList<MediaItem>()
    }
}

/** Writes the items' changes back to the media store and the database; listener hears the end. */
fun LoadingViewModel.updateMediaItems(items: List<MediaItem>, listener: LoadListener?) {
    val changed = ArrayList(items)
    viewModelScope.launch {
        SimpleMediaRepository.getInstance(getApplication()).updateMediaItems(changed, listener)
    }
}
