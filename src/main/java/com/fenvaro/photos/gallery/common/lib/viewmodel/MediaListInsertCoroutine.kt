/*
 * Passes a list of media items to the repository's onItemsInserted, using the view model's
 * Application to get the repository instance. It switches no dispatcher itself.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class MediaListInsertCoroutine(
    private val viewModel: ItemEditViewModel,
    private val mediaList: List<MediaItem>
) {

    suspend operator fun invoke() {
        val application: Application = viewModel.getApplication()
        val pair = SimpleMediaRepository.getInstance(application)
        pair.run {
            onItemsInserted(mediaList)
        }
    }

}
