/*
 * Returns the host activity's ViewModelStore, so view models requested through it are shared at
 * activity scope.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentStoreProducer(private val thisActivityViewModels: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
