/*
 * Supplies the host activity's default ViewModel factory on each call; requireActivity throws if
 * the fragment is not attached.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
