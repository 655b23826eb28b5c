/*
 * Returns the host activity's default view model factory. requireActivity throws when the fragment
 * is detached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class PickerDefaultFactoryProvider(
      private val f: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = f.requireActivity().defaultViewModelProviderFactory
}
