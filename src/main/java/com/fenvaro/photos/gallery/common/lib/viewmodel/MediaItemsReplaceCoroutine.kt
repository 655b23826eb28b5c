/*
 * Replaces media in the repository by handing it the items to remove and the items to add together
 * in one applyChanges call, with no preload check.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 替换Media
 *
 * @param removeItems                     移除的Media
 * @param addItems                        增加的Media
 */
suspend fun GalleryViewModel.mediaItemsReplaceCoroutine(
    removeItems: List<MediaItem>,
    addItems: List<MediaItem>,
) {
    val repository = SimpleMediaRepository.getInstance(getApplication<Application>())

    repository.applyChanges(removeItems, addItems)
}
