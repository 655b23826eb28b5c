/*
 * Returns the host activity's ViewModelStore, so view models kept there are shared by that
 * activity's fragments and outlive this fragment.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda(f: Fragment) : () -> ViewModelStore {

    private val f: Fragment

    init {
        this.f = f
    }

    override fun invoke(): ViewModelStore {
        val store = this.f.requireActivity().viewModelStore
        return store
    }
}
