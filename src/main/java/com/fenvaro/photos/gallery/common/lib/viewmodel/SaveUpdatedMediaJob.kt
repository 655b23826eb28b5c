/*
 * Writes updatedMediaItems back through the repository's restoreMediaItems on Dispatchers.IO,
 * unless shouldPreloadData is true, in which case invoke returns at once.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.restoreMediaItems
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveUpdatedMediaJob(
    private val viewModel: ItemEditViewModel,
    private val updatedMediaItems: List<MediaItem>
) {
    suspend fun invoke() {
        SimpleMediaRepository.getInstance(viewModel.getApplication()).run {
            if (shouldPreloadData()) return
            // Nothing is returned or published; invoke only suspends until the IO call completes.
            withContext(Dispatchers.IO) { restoreMediaItems(updatedMediaItems, null) }
        }
    }
}
