/*
 * Calls the given producer and casts the result to ViewModelStoreOwner. A null or any other type
 * throws at the cast.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerLambda(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
