package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the {@link ViewModelStore} of the activity that hosts a fragment,
 * for use in activity-scoped view model delegates.
 *
 * @property fragment fragment whose host activity provides the store
 */
class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    /**
     * Invoke the provider to retrieve the {@link ViewModelStore}.
     */
    override operator fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is not attached, so this must only be invoked
        // while it is attached.
        return fragment.requireActivity().viewModelStore
    }
}
