/*
 * Supplies creation extras for an activity-scoped ViewModel: the producer's result when one
 * exists, else the activity's default extras.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelDefaultExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
