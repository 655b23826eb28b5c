package com.fenvaro.photos.gallery.simple.ui.select.fragment

/**
 * When a path and URI pair comes back for the fragment, it is stored in the camera image fields;
 * null changes nothing.
 */
class PendingUriLoader(private val fragmentRef: SelectListFragment) : () -> Unit {
    override fun invoke() {
        com.google.android.gms.internal.consent_sdk.y_2.E(fragmentRef)?.let { pair ->
            fragmentRef.cameraImagePath = pair.first
            fragmentRef.cameraImageUri = pair.second
        }
    }
}
