/*
 * Supplies ViewModel creation extras. A caller-given producer wins; without one, the hosting
 * activity's default extras are used, which suits activity-scoped view models.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activityFragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: activityFragment.requireActivity().defaultViewModelCreationExtras
    }
}
