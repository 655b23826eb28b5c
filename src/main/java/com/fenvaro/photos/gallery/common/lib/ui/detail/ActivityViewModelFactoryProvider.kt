package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default {@link ViewModelProvider.Factory} of the activity that
 * hosts a fragment, for use in activity-scoped view model delegates.
 *
 * @property fragment fragment whose host activity provides the factory
 */
class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {

    /**
     * Invoke the provider to retrieve the {@link ViewModelProvider.Factory}.
     */
    override operator fun invoke(): ViewModelProvider.Factory {
        // Like the store provider, this throws when the fragment is detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
