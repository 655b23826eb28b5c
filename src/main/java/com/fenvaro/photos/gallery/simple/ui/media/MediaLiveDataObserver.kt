/*
 * Restores a selection into the media fragment. The received items replace selectedItems, and a
 * copy is published to MediaLiveDataHolder.selectedMediaItems. The selection change is then
 * announced and the adapter is refreshed. Last, the observers are removed, so this runs once per
 * view.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.MediaLiveDataHolder

class MediaLiveDataObserver(
    private val fragment: BaseMediaFragment,
    private val liveData: MutableLiveData<List<MediaItem>>
) : (List<MediaItem>) -> Unit {
    override fun invoke(items: List<MediaItem>) {
        fragment.run {
            selectedItems.clear()
            selectedItems.addAll(items)
            // A new ArrayList is published so that the value does not change when selectedItems is
            // edited later.
            MediaLiveDataHolder.selectedMediaItems.value = ArrayList(selectedItems)
            notifySelectionChanged()
            adapter.refreshAll()
        }
        // The saved selection is restored once; later changes come from the grid itself.
        liveData.removeObservers(fragment.viewLifecycleOwner)
    }
}
