/*
 * Returns the host activity's default ViewModel factory, looked up on each call; requireActivity
 * throws if the fragment is unattached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityDefaultFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
