/*
 * Acts on the cutout fragment's current selection. When the source type is 0 and
 * StorageUtil.isAndroid11OrLater returns true, it passes the items to y_2.B with request code 2.
 * Otherwise it updates the view model directly.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import com.google.android.gms.internal.consent_sdk.y_2
import app.util.StorageUtil
import com.fenvaro.photos.gallery.simple.viewmodel.updateMediaItems

class SyncUpdatedItemsLambda(private val fragment: CutoutChildrenFragment) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        with(fragment) {
           if (fileSourceType == 0 && StorageUtil.isAndroid11OrLater()) {
               y_2.B(this, selectedItems, 2)
           } else {
               getLoadingViewModel().updateMediaItems(selectedItems, resultCallback)
           }
        }
    }
}
