/*
 * Hands one media item to the repository's syncMediaItem, using the view model's Application to
 * obtain the repository. No dispatcher switch happens here.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class RemoveMediaItemCoroutine(
    private val viewModel: ItemEditViewModel,
    private val mediaItem: MediaItem
) {

    suspend operator fun invoke() {
        val application: Application = viewModel.getApplication()
        val pair = SimpleMediaRepository.getInstance(application)
        pair.run {
            syncMediaItem(mediaItem)
        }
    }

}
