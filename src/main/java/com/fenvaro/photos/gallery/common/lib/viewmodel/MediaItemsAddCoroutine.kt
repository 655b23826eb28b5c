package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import helper.ThemeHelper

/**
 * 新增多个Media信息
 *
 * @param mediaList                    Media信息集
 */
suspend fun GalleryViewModel.mediaItemsAddCoroutine(mediaList: List<MediaItem>?) {
    val repository = ThemeHelper.getRepository(getApplication<Application>())
    // A null list is passed through unchanged, and there is no preload check.
    repository.addMediaItems(mediaList)
}
