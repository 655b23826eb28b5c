/*
 * Supplies ViewModel creation extras. It uses the given producer when there is one, and otherwise
 * the host activity's defaults.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * @ClassName SelectAlbumFragmentCreationExtrasProvider
 *
 */
internal class SelectAlbumFragmentCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // requireActivity throws IllegalStateException when the fragment has no activity.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }

}
