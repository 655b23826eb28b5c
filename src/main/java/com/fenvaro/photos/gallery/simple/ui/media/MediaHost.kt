package com.fenvaro.photos.gallery.simple.ui.media

/** The screen that hosts the media pages: it owns the select-all state of its bars and the camera. */
interface MediaHost {
    /** Shows whether every item of the current page is selected. */
    fun updateNavigationSelectAll(selectAll: Boolean)

    /** Opens the device camera. */
    fun openCamera()
}
