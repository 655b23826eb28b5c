/*
 * Copies the fragment's selection into updatedMediaItems and hands it on: on Android 11 or later
 * to y_2.j with 2, otherwise to the view model, after which the selection is cleared.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean

import app.util.StorageUtil
import com.google.android.gms.internal.consent_sdk.y_2

class CleanRefreshCallback(
    private val fragment: CleanMediaFragment
) : Function1<Boolean, Unit> {
    override fun invoke(refreshUI: Boolean) {
        fragment.updatedMediaItems.clear()
        fragment.updatedMediaItems.addAll(fragment.selectedItems)
        if (StorageUtil.isAndroid11OrLater()) {
            y_2.j(fragment, fragment.updatedMediaItems, 2)
        } else {
            fragment.cleanViewModel.updateMediaItems(fragment.updatedMediaItems)
            fragment.clearSelection()
        }
    }
}
