/*
 * Passes edited media items to updateFavoriteWithMediaItems unless shouldPreloadData is true.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository

class UpdateMediaItemsAction(
    private val viewModel: ItemEditViewModel,
    private val updatedMediaItems: List<MediaItem>
) {
    suspend operator fun invoke() {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication())
        if (repository.shouldPreloadData()) return
        // No dispatcher switch here, so this suspend call runs in the caller's context.
        repository.updateFavoriteWithMediaItems(
            updatedMediaItems
        )
    }
}
