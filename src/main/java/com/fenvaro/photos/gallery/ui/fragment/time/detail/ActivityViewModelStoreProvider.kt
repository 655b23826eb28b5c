/*
 * Returns the host activity's ViewModelStore when invoked, so view models resolved through it are
 * scoped to the activity.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ActivityViewModelStoreProvider(private val fragment: Fragment): Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
