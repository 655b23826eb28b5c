/*
 * Returns the hosting activity's ViewModelStore, so view models fetched through it are shared with
 * the activity, not the fragment.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(
    private val activityFragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activityFragment.requireActivity().viewModelStore
    }
}
