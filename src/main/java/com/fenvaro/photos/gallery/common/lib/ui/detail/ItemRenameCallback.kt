/*
 * Forwards a rename's new name and path for a fixed item to the fragment's static
 * createItemWithName helper.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

internal class ItemRenameCallback(
    private val fragment: BaseGalleryDetailFragment,
    private val item: MediaItem
) : (String, String) -> Unit {
    override fun invoke(newName: String, newPath: String) {
        BaseGalleryDetailFragment.createItemWithName(fragment, item, newName, newPath)
    }
}
