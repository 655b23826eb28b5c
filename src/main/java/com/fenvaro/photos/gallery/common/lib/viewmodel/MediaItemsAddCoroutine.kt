/*
 * Stores a list of media items by getting the shared repository for the application and handing it
 * the whole list in one insertMedia call, with no preload check first.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 新增多个Media信息
 *
 * @param mediaList                    Media信息集
 */
suspend fun GalleryViewModel.mediaItemsAddCoroutine(mediaList: List<MediaItem>) {
    val repository = SimpleMediaRepository.getInstance(getApplication<Application>())
    repository.insertMedia(mediaList)
}
