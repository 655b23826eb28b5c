/*
 * Chooses a view model factory from the lazily resolved owner: its default factory if it has one,
 * otherwise the fragment's own default factory. For example, an owner that is only a
 * ViewModelStoreOwner falls back to the fragment's factory.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelFactoryLambda(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.value.let {
            val factory = if (it is HasDefaultViewModelProviderFactory) {
                it.defaultViewModelProviderFactory
            } else {
                null
            }
            factory ?: fragment.defaultViewModelProviderFactory
        }
    }
}
