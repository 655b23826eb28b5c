/*
 * Supplies the host activity's ViewModelStore so ViewModels are scoped to the activity; throws if
 * the fragment is detached.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
