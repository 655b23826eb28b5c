/*
 * Returns the host activity's ViewModelStore, not the fragment's, so ViewModels kept there are
 * scoped to the activity.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class FragmentStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
