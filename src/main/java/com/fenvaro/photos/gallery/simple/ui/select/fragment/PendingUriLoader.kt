package com.fenvaro.photos.gallery.simple.ui.select.fragment

class PendingUriLoader(private val fragmentRef: SelectListFragment) : () -> Unit {
    override fun invoke() {
        // Path and Uri are updated only when a pair comes back; otherwise the old values stay.
        fragmentRef.takeCameraPicture()?.let { pair ->
            fragmentRef.cameraImagePath = pair.first
            fragmentRef.cameraImageUri = pair.second
        }
    }
}
