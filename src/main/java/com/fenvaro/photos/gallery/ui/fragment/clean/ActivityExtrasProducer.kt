/*
 * Supplies ViewModel creation extras from the given producer or, when none is given, from the host
 * activity's defaults; requireActivity throws if the fragment is detached.
 */
package com.fenvaro.photos.gallery.ui.fragment.clean

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
