/*
 * Acts on the fragment's current item, wrapped in a one-item list, and does nothing when there is
 * none. On Android 11 or later it passes the fragment and the list to y_2.j; otherwise it asks the
 * view model to load the list.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import com.google.android.gms.internal.consent_sdk.y_2
import app.util.StorageUtil

class ItemShareHandler(private val fragment: CameraDetailFragment) : Function1<Boolean, Unit> {
    override fun invoke(confirmed: Boolean) {
        fragment.currentItem?.let { item ->
            val list = arrayListOf(item)
            if (StorageUtil.isAndroid11OrLater()) {
                y_2.j(fragment, list, 2)
            } else {
                fragment.viewModel.loadItems(list)
            }
        }
    }
}
