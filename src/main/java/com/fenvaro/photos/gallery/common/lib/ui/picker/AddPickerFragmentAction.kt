/*
 * Transaction step that adds the picker's selectListFragment into R.id.container and records the
 * transaction on the back stack under SelectListFragment's simple name, so Back pops it.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.FragmentTransaction
import photo.gallery.editor.R

class AddPickerFragmentAction(
      private val f: PickerFragment,
) : (FragmentTransaction) -> Unit {
    override fun invoke(data: FragmentTransaction) {
        // The !! throws if selectListFragment is still null.
        data.add(R.id.container, f.selectListFragment!!, null)
        data.addToBackStack(SelectListFragment::class.java.simpleName)
    }

}
