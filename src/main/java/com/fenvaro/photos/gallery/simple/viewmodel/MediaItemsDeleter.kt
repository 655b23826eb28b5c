/*
 * Forwards the items straight to the repository's refreshItems; unlike the sibling functions, it
 * has no shouldPreloadData check.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 处理相册中的多媒体项目。
 * 它首先获取存储库实例，然后调用存储库的 `refreshItems` 方法处理指定的多媒体项目。
 *
 * @param mediaItems 需要处理的多媒体项目列表。
 */
suspend fun MediaItemViewModel.mediaItemsDeleter(mediaItems: List<MediaItem>) {
    val repository = SimpleMediaRepository.getInstance(getApplication())
    repository.refreshItems(mediaItems)
}
