/*
 * Supplies CreationExtras for a view model on demand: the producer's result wins, and the host
 * activity's default extras are used when the producer is absent or returns null.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ActivityCreationExtrasProvider(private val extrasProducer: Function0<CreationExtras?>?, private val fragment: Fragment): Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // requireActivity throws when the fragment is not attached, so invoke only after
        // attachment.
        return (extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras)
    }
}
