/*
 * Returns the host activity's view model store, so view models kept there are shared with the
 * activity and outlive this fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLambda(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = fragment.requireActivity().viewModelStore
        return viewModelStore
    }
}
