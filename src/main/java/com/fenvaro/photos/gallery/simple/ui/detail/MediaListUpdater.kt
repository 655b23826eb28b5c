/*
 * Replaces a detail fragment's selection with the posted list, then refreshes its check state and
 * title from that selection.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaListUpdater(private val owner: SelectDetailFragment) : Function1<List<MediaItem>, Unit> {

    override fun invoke(it: List<MediaItem>) {
        owner.selectedItems.clear()
        owner.selectedItems.addAll(it)
        // Both refreshes run after the swap so they read the new selection.
        owner.updateCheckState()
        owner.updateTitle()
    }
}
