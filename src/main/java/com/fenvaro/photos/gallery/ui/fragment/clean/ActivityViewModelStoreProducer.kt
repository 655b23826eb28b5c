/*
 * Returns the host activity's ViewModelStore, so ViewModels obtained through it are scoped to the
 * activity rather than the fragment.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
