package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment

class CreationExtrasGetter(
    private val extrasProducer: (() -> f1.c_2)?,
    private val activityFragment: Fragment,
) : () -> f1.c_2 {
    /**
     * A given producer wins; otherwise the activity's default creation extras are used.
     */
    override fun invoke(): f1.c_2 =
        extrasProducer?.invoke()
            ?: activityFragment.requireActivity().I()
}
