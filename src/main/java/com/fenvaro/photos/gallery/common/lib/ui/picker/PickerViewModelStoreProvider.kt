/*
 * Hands out the host activity's ViewModelStore, so view models obtained through it are shared with
 * that activity.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PickerViewModelStoreProvider(
      private val f: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = f.requireActivity().viewModelStore
}
