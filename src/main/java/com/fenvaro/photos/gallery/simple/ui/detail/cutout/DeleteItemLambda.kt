/*
 * Deletes the fragment's current item and does nothing when there is none. On Android 11 or later
 * with fileSourceType 0, it starts y_2.j with REQUEST_CODE_DELETE so that onActivityResult
 * finishes the job. In every other case it passes the item straight to viewModel.loadItems. The
 * delete flag is not read.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import com.google.android.gms.internal.consent_sdk.y_2
import app.util.StorageUtil

class DeleteItemLambda(private val fragment: CutoutDetailFragment) :
    (Boolean) -> Unit {
    override fun invoke(delete: Boolean) {
        val currentItem = fragment.currentItem ?: return
        val items = arrayListOf(currentItem)
        if (StorageUtil.isAndroid11OrLater() && fragment.fileSourceType == 0) {
            y_2.j(
                fragment,
                items,
                CutoutDetailFragment.REQUEST_CODE_DELETE
            )
        } else {
            fragment.viewModel.loadItems(items)
        }
    }
}
