/*
 * Supplies the host activity's default ViewModel factory; requireActivity throws when the fragment
 * is not attached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLambda(f: Fragment) : () -> ViewModelProvider.Factory {

    private val f: Fragment

    init {
        this.f = f
    }

    override fun invoke(): ViewModelProvider.Factory {
        return this.f.requireActivity().defaultViewModelProviderFactory
    }
}
