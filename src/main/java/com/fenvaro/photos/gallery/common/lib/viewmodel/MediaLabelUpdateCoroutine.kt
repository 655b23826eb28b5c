package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.setMediaItemLabelCoroutine
import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 更新Media Label信息
 *
 * @param item                         Media信息
 * @param label                        Label
 */
suspend fun GalleryViewModel.mediaLabelUpdateCoroutine(item: MediaItem, label: String) {
    // item may be null and is forwarded as is, and the label is not validated here.
    val repository = SimpleMediaRepository.getInstance(getApplication<Application>())

    // The repository switches to Dispatchers.IO itself
    repository.setMediaItemLabelCoroutine(item, label)
}
