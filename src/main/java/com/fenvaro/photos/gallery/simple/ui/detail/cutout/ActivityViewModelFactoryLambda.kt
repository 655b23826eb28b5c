/*
 * Hands back the host activity's default view model factory on each call, so view models built
 * with it are created for the activity rather than the fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryLambda(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val defaultViewModelProviderFactory =
            fragment.requireActivity().defaultViewModelProviderFactory
        return defaultViewModelProviderFactory
    }
}
