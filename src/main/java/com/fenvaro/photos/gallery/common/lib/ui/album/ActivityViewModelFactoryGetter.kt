/*
 * Returns the hosting activity's default ViewModel factory. requireActivity throws
 * IllegalStateException when the fragment is detached, so call it only while attached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryGetter(
    private val activityFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activityFragment.requireActivity().defaultViewModelProviderFactory
    }
}
