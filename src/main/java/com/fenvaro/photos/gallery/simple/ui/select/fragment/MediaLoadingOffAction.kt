/*
 * Calls refresh(false) on the fragment's view model each time it is invoked.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

class MediaLoadingOffAction(private val fragmentRef: SelectListFragment) : () -> Unit {
    override fun invoke() {
        fragmentRef.viewModelDelegate.value.refresh(false)
    }
}
