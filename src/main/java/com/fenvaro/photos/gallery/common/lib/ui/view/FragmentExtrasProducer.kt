/*
 * Supplies CreationExtras for a view model: the given producer's result when one is set and
 * returns non-null, otherwise the host activity's default extras.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisActivityViewModels: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
    }
}
