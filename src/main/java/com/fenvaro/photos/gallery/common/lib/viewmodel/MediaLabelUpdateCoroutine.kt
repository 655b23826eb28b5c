package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import helper.ThemeHelper

/**
 * 更新Media Label信息
 *
 * @param item                         Media信息
 * @param label                        Label
 */
suspend fun GalleryViewModel.mediaLabelUpdateCoroutine(item: MediaItem?, label: String) {
    // item may be null and is forwarded as is, and the label is not validated here.
    val repository = ThemeHelper.getRepository(getApplication<Application>())

    // The repository switches to Dispatchers.IO itself
    repository.setMediaItemLabel(item, label)
}
