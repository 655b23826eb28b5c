/*
 * Supplies CreationExtras for a view model lookup. The caller's producer wins when present and it
 * returns non-null. Otherwise the host activity's defaults are used, and requireActivity throws if
 * the fragment is detached.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class PickerCreationExtrasProvider(
      private val extrasProducer: (() -> CreationExtras)?,
      private val f: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        if (extrasProducer != null) {
            val e = extrasProducer.invoke()
            if (e != null) return e
        }
        return f.requireActivity().defaultViewModelCreationExtras
    }
}
