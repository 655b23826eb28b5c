/*
 * Supplies creation extras for an activity-scoped view model: a given producer's extras win, and
 * otherwise the host activity's default extras are used.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
