/*
 * Returns the given producer's CreationExtras if there is one, otherwise the hosting activity's
 * defaults; requireActivity throws when the fragment is detached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.fragment.app.Fragment

class CreationExtrasGetter(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activityFragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: activityFragment.requireActivity().defaultViewModelCreationExtras
}
