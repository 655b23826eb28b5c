/*
 * Commits a change to the detail fragment's current item, wrapped as a one-element list. On
 * Android 11 or later it goes through y_2. On earlier versions a non-private item with
 * updateOnMediaStore set goes to updateItemsOnMediaStore. Anything else, such as a private item
 * even with the flag set, goes to updateItems.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import app.util.StorageUtil
import com.google.android.gms.internal.consent_sdk.y_2

class ConfirmItemChangeAction(private val fragment: BaseGalleryDetailFragment) : (Boolean) -> Unit {

    override fun invoke(updateOnMediaStore: Boolean) {
        fragment.currentItem?.let { item ->
            val items = arrayListOf(item)
            if (StorageUtil.isAndroid11OrLater()) {
                if (!item.inPrivate && updateOnMediaStore) {
                    y_2.S(fragment, items)
                } else {
                    y_2.j(fragment, items, 2)
                }
            } else {
                if (!item.inPrivate && updateOnMediaStore) {
                    fragment.viewModel.updateItemsOnMediaStore(items)
                } else {
                    fragment.viewModel.updateItems(items)
                }
            }
        }
    }

}
