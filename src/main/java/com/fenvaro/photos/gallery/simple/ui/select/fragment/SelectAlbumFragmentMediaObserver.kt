/*
 * Replaces selectFragment's selected items with the incoming list, publishes selectionResult() to
 * liveData, and then refreshes the selection state.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * @ClassName SelectAlbumFragmentMediaObserver
 *
 */
internal class SelectAlbumFragmentMediaObserver(private val selectFragment: SelectFragment, private val liveData: MutableLiveData<List<MediaItem>>) :
    (List<MediaItem>) -> Unit {

    override fun invoke(list: List<MediaItem>) {
        selectFragment.selectedItems.clear()
        selectFragment.selectedItems.addAll(list)
        // The result is computed after the replacement. setValue must run on the main thread.
        liveData.setValue(selectFragment.selectionResult())
        selectFragment.updateSelectionState()
    }

}
