package com.fenvaro.photos.gallery.simple.ui.select.fragment

internal class PendingUriRestorer(private val fragmentRef: SelectListFragment) : () -> Unit {
    override fun invoke() {
        // On a null result the existing camera path and Uri are kept unchanged.
        fragmentRef.takeCameraPicture()?.let { pair ->
            fragmentRef.cameraImagePath = pair.first
            fragmentRef.cameraImageUri = pair.second
        }
    }
}
