/*
 * Passes the updated items and listener to loadMediaWithFilter without switching dispatcher,
 * unless shouldPreloadData returns true.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository


suspend fun GalleryViewModel.updateMediaItemsCoroutine(mUpdatedMediaItems: List<MediaItem>, listener: LoadListener) {
    SimpleMediaRepository.getInstance(getApplication()).run {
        if (shouldPreloadData()) return
        loadMediaWithFilter(mUpdatedMediaItems, listener)
    }
}
