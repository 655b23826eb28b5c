/*
 * Supplies ViewModel creation extras: the producer's result if one is given, otherwise the host
 * activity's defaults, which needs the fragment attached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityDefaultExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
