/*
 * Returns the view model store of the lazily resolved owner. The owner is produced on first access
 * and reused on later calls.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreLambda(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = owner.value.viewModelStore
        return viewModelStore
    }
}
