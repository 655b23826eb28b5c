/*
 * Supplies ViewModel creation extras: from the given producer when that producer is non-null and
 * returns a value, otherwise from the host activity's defaults, which throws if the fragment is
 * detached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProducerLambda(function0: (() -> CreationExtras)?, f: Fragment) : () -> CreationExtras {

    private val extrasProducer: (() -> CreationExtras)?

    private val f: Fragment

    init {
        this.extrasProducer = function0
        this.f = f
    }

    override fun invoke(): CreationExtras {
        this.extrasProducer?.invoke()?.let { return it }
        val c = this.f.requireActivity().defaultViewModelCreationExtras
        return c
    }
}
