/*
 * Reads one bucket's item list from the shared repository and publishes it. When a clicked item is
 * given, it first posts where that item sits in the list.
 */
package com.fenvaro.photos.gallery.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder
import android.app.Application
import kotlinx.coroutines.CoroutineScope
import com.fenvaro.photos.gallery.simple.data.SimpleMediaRepository
import java.util.Collections

class FindCleanItemPositionContinuation(
    private val viewModel: GalleryViewModel,
    private val cleanItemId: Int,
    private val clickItem: MediaItem?
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = SimpleMediaRepository.getInstance(viewModel.getApplication<Application>())
        val cleanPage: List<MediaItem> = repository.mediaRepository.albumQuery.bucketItems.get(cleanItemId)
        // With no clicked item, no position is posted and only the list goes out.
        if (clickItem != null) {
            // Position of the clicked item in the sorted clean list, 0 when it is absent
            val index = Collections.binarySearch(
                cleanPage,
                clickItem,
                MediaItem.DEFAULT_ORDER.comparator()
            )
            // binarySearch finds the item only if the list is sorted by the same DEFAULT_ORDER
            // comparator. A miss returns a negative insertion value, such as -3, which is posted
            // as 0.
            if (index >= 0) {
                MediaLiveDataHolder.errorLiveData.postValue(index)
            } else {
                MediaLiveDataHolder.errorLiveData.postValue(0)
            }
        }
        // postValue hands the value to the main thread, so both posts work from any dispatcher the
        // coroutine runs on.
        MediaLiveDataHolder.statusLiveData.postValue(cleanPage)
    }
}
