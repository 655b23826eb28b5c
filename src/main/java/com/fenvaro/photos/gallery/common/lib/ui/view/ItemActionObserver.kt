/*
 * Callback that ignores its Boolean result and acts on the detail fragment's current item. On
 * Android 11 or later it passes the item to y_2.j with 2; otherwise it passes it to the view
 * model's loadItems. Nothing happens when there is no current item.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import app.util.StorageUtil
import com.google.android.gms.internal.consent_sdk.y_2

class ItemActionObserver(private val detailFragment: ExemptDetailFragment) :
    (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        detailFragment.currentItem?.let {
            val items = arrayListOf(it)
            if (StorageUtil.isAndroid11OrLater()) {
                y_2.j(
                    detailFragment,
                    items,
                    2
                )
            } else detailFragment.viewModel.loadItems(items)
        }
    }
}
