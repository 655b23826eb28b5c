/*
 * Hands mediaItems to the shared repository's refreshItems from the caller's coroutine, with no
 * dispatcher switch and no shouldPreloadData check.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class UpdateMediaItemsJob(
    private val viewModel: ItemEditViewModel,
    private val mediaItems: List<MediaItem>
) {
    suspend fun invoke() {
        SimpleMediaRepository.getInstance(viewModel.getApplication()).refreshItems(mediaItems)
    }
}
