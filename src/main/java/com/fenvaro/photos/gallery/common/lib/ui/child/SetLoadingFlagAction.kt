/*
 * Ignores its Boolean argument and always calls the host's deleteSelected with true.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

class SetLoadingFlagAction(private val host: PrivateChildFragment) : (Boolean) -> Unit {

    override fun invoke(dummy: Boolean) {
        host.deleteSelected(true)
    }

}
