package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import com.google.android.gms.internal.consent_sdk.y_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaData


private suspend fun GalleryViewModel.albumItemsCoroutine(
    albumItem: AlbumItem,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int
) {
    SimpleMediaRepository.getRepository(getApplication()).run {
        // Returns early during preload, leaving mediaLiveData untouched.
        if (shouldPreloadData()) return
        val updatedItems =
            withContext(Dispatchers.IO) { updateAlbumItems(albumItem) }
        val mediaItems = arrayListOf<MediaItem>().apply {
            addAll(updatedItems)
        }
        val mediaData = MediaData(
            mediaItems,
            updatedItems
        )
        countMediaTypes(mediaItems, mediaData)
        // The plain list is published first so items show at once, then replaced below by the
        // ad-laid-out list.
        this@albumItemsCoroutine.mediaLiveData.value = mediaData
        // Ad layout is skipped for empty albums, so an empty album publishes only the plain
        // MediaData.
        if (containAd && mediaItems.size > 0) {
            // items with ad slots laid out by step length and span count
            val data = y_2.t(stepLength, spanCount, mediaItems)
            // Media type counts are taken from the list with ad slots, while updatedItems keeps
            // the original album items.
            val mediaData2 = MediaData(
                data,
                updatedItems
            )
            countMediaTypes(data, mediaData2)
            this@albumItemsCoroutine.mediaLiveData.value = mediaData2
        }

    }
}
