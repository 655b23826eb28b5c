/*
 * Returns the host activity's default ViewModelProvider.Factory when invoked, so view models are
 * built by the activity's factory; the fragment must be attached.
 */
package com.fenvaro.photos.gallery.ui.fragment.time.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ActivityViewModelFactoryProvider(private val fragment: Fragment): Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
