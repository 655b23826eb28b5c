/*
 * Loads an album's items on the IO dispatcher and publishes them to mediaLiveData, unless
 * shouldPreloadData returns true. The plain list is published first; then, if containAd is set and
 * the list is not empty, a second MediaData built from stepItemList's layout follows. Observers
 * may therefore receive two values in a row, each counted by countMediaTypes.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.fenvaro.photos.gallery.simple.data.AlbumItemUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaData


suspend fun GalleryViewModel.albumItemsCoroutine(
    albumItem: AlbumItem,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int
) {
    SimpleMediaRepository.getInstance(getApplication()).run {
        if (shouldPreloadData()) return
        val updatedItems =
            withContext(Dispatchers.IO) { AlbumItemUpdater(this@run, albumItem)() }
        val mediaItems = arrayListOf<MediaItem>().apply {
            // A separate list, so stepItemList works apart from updatedItems.
            addAll(updatedItems)
        }
        val mediaData = MediaData(
            mediaItems,
            updatedItems,
            0
        )
        countMediaTypes(mediaItems, mediaData)
        this@albumItemsCoroutine.mediaLiveData.value = mediaData
        if (containAd && mediaItems.size > 0) {
            // items with ad slots laid out by step length and span count
            val data = stepItemList(stepLength, spanCount, mediaItems)
            val mediaData2 = MediaData(
                data,
                updatedItems,
                0
            )
            countMediaTypes(data, mediaData2)
            this@albumItemsCoroutine.mediaLiveData.value = mediaData2
        }

    }
}
