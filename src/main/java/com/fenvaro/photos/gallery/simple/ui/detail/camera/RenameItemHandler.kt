/*
 * Renames one item. On Android 11 or later it stores the new name and path on the fragment and
 * then calls y_2.B with the fragment and a one-item list. Earlier versions rename the item
 * directly through the view model, passing the fragment's sync listener.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.google.android.gms.internal.consent_sdk.y_2
import app.util.StorageUtil

class RenameItemHandler(private val fragment: CameraDetailFragment, private val item: MediaItem) :
    Function2<String, String, Unit> {
    override fun invoke(newName: String, newPath: String) {
        val list = arrayListOf(item)
        if (StorageUtil.isAndroid11OrLater()) {
            fragment.newItemName = newName
            fragment.newItemPath = newPath
            y_2.B(fragment, list, 3)
        } else {
            fragment.viewModel.renameItem(item, newName, newPath, fragment.mediaItemSyncListener)
        }
    }
}
