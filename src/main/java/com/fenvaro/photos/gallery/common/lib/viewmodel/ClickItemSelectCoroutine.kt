/*
 * Looks up the clicked item's position in one media type's list and publishes it, then the whole
 * list, to shared holders in MediaLiveDataHolder. The inSelect flag picks which pair of holders
 * receives the values.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.mediaTypeQueryCoroutine
import android.app.Application
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections

class ClickItemSelectCoroutine(
    private val viewModel: GalleryViewModel,
    private val mediaType: Int,
    private val clickItem: MediaItem?,
    private val inSelect: Boolean
) {

    suspend operator fun invoke() {
        val application: Application = viewModel.getApplication()
        val pair = SimpleMediaRepository.getInstance(application)
        pair.run {
            // Returns early when the repository reports shouldPreloadData, so no query runs and
            // nothing is published.
            if (shouldPreloadData()) {
                return
            }
            val sortedMediaList = withContext(Dispatchers.IO) {
                mediaTypeQueryCoroutine(mediaType)
            }
            clickItem?.let {
                // Binary search needs sortedMediaList ordered by MediaItem.DEFAULT_ORDER's
                // comparator. A match at index 3 publishes 3, while a missing item gives a
                // negative value and no position is published.
                val position =
                    Collections.binarySearch(sortedMediaList, it, MediaItem.DEFAULT_ORDER.comparator)
                if (position >= 0) {
                    if (inSelect) {
                        MediaLiveDataHolder.errorLiveData.value = position
                    } else {
                        MediaLiveDataHolder.itemsLiveData.value = position
                    }
                }
            }
            // The list is always published, whether or not a click item was given or found, and it
            // is set after any position.
            if (inSelect) MediaLiveDataHolder.statusLiveData.value = sortedMediaList else MediaLiveDataHolder.selectedLiveData.value =
                sortedMediaList

        }
    }

}
