package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Clean overview's scan (CleanFragment): the repository sorts the media into the clean buckets
 * while progressTracker posts the progress to messageLiveData; the (total, buckets) pair goes to
 * mediaList.
 */
suspend fun GalleryViewModel.loadCleanItems() {
    val repo: SimpleMediaRepository = SimpleMediaRepository.getInstance(getApplication())
    // 2 is the date type the buckets' recycle-bin items take their titles from.
    val buckets = withContext(Dispatchers.Default) { repo.mediaRepository.queryAlbum(2, progressTracker) }
    mediaList.value = buckets
}
