/*
 * Callback that forwards a new name and path for the stored item to the detail fragment's
 * renameItem.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import com.fenvaro.photos.gallery.data.bean.MediaItem

class ItemRenameCallback(private val detailFragment: ExemptDetailFragment, private val item: MediaItem) :
    (String, String) -> Unit {
    override fun invoke(newName: String, newPath: String) {
        item.let {
            detailFragment.renameItem(it, newName, newPath)
        }
    }
}
