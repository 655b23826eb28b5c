package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies {@link CreationExtras} for an activity-scoped view model delegate,
 * falling back to the host activity's default extras.
 *
 * @property extrasProducer optional source of {@link CreationExtras}
 * @property fragment fragment whose host activity provides the default extras
 */
class ActivityExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val fragment: Fragment) :
    () -> CreationExtras {

    /**
     * Invoke the provider to retrieve the {@link CreationExtras}.
     */
    override operator fun invoke(): CreationExtras {
        // A producer that is present always wins; the activity's default extras are used only when
        // no producer was given.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
