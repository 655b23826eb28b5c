/*
 * Inserts a batch of media items through the shared repository from the item edit view model;
 * unlike the favorite updates, it runs without a preload check.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

/**
 * 更新多张Media信息
 *
 * @param mediaItems                   Media信息
 */
suspend fun ItemEditViewModel.mediaItemsInsertCoroutine(mediaItems: List<MediaItem>) {
    val repository = SimpleMediaRepository.getInstance(getApplication<Application>())

    // The repository switches to Dispatchers.IO itself
    repository.insertMediaItems(mediaItems)
}
