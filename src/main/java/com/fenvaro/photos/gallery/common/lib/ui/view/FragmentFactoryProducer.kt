/*
 * Returns the host activity's default ViewModelProvider.Factory, so view models are built as the
 * activity builds them.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentFactoryProducer(private val thisActivityViewModels: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
