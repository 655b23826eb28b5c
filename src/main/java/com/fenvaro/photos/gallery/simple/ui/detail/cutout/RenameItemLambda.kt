/*
 * Applies a chosen new name and path to one media item. On Android 11 or later, it stores both on
 * the fragment and starts y_2.B with REQUEST_CODE_RENAME, and onActivityResult later calls
 * renameItem with them. Earlier versions call renameItem at once, reporting through
 * resultCallback.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.google.android.gms.internal.consent_sdk.y_2
import app.util.StorageUtil

class RenameItemLambda(
    private val fragment: CutoutDetailFragment,
    private val item: MediaItem
) : (String, String) -> Unit {
    override fun invoke(newName: String, newPath: String) {
        val items = arrayListOf(item)
        if (StorageUtil.isAndroid11OrLater()) {
            // These must be stored before the request starts, because onActivityResult reads these
            // lateinit fields when the result arrives.
            fragment.mNewItemName = newName
            fragment.mNewItemPath = newPath
            y_2.B(
                fragment,
                items,
                CutoutDetailFragment.REQUEST_CODE_RENAME
            )
        } else {
            fragment.viewModel.renameItem(
                item,
                newName,
                newPath,
                fragment.resultCallback
            )
        }
    }
}
