/*
 * When a SelectListFragment attaches, stores it on the picker and copies the picker's current
 * selection into its selectedItems. Other fragments are ignored.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment

class PickerListAttacher(
      private val f: PickerFragment,
) : (Fragment) -> Unit {
    override fun invoke(data: Fragment) {
        if (data is SelectListFragment) {
            f.selectListFragment = data
            val items = f.selectedItems
            data.selectedItems.clear()
            data.selectedItems.addAll(items)
        }
    }

}
