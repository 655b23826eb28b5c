/*
 * Returns the hosting activity's ViewModelStore when invoked, so view models created with it are
 * activity-scoped.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(
    private val activityFragment: Fragment
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activityFragment.requireActivity().viewModelStore
}
