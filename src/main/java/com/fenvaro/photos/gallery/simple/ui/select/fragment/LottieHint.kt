package com.fenvaro.photos.gallery.simple.ui.select.fragment

/**
 * The with-time picker's hint animation on the album drop-down: shown until the drop-down is
 * first opened, then hidden for the rest of the process.
 */
object LottieHint {
    @JvmField
    var showHint = true
}
