/*
 * Supplies ViewModel creation extras, preferring the caller's producer and falling back to the
 * host activity's defaults when that producer is absent or returns null.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
