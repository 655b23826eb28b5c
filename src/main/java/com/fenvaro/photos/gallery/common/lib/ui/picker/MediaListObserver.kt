/*
 * Replaces the picker's selectedItems with the emitted list, then removes every observer the view
 * lifecycle owner registered on that live data, so this runs once, and refreshes the OK button.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaListObserver(
      private val f: PickerFragment,
      private val data: MutableLiveData<List<MediaItem>>,
) : (List<MediaItem>) -> Unit {
    override fun invoke(data: List<MediaItem>) {
        f.selectedItems.clear()
        f.selectedItems.addAll(data)
        this.data.removeObservers(f.viewLifecycleOwner)
        f.updateOkButton()
    }

}
