/*
 * Returns the hosting activity's default ViewModelProvider.Factory when invoked, matching the
 * activity store so view models are built activity-scoped.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryGetter(
    private val activityFragment: Fragment,
): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activityFragment.requireActivity().defaultViewModelProviderFactory
}
