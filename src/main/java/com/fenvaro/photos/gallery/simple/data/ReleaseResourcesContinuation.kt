/*
 * A plain, non-suspending call that only triggers the repository's reload.
 */
package com.fenvaro.photos.gallery.simple.data

internal fun SimpleMediaRepository.releaseResources() {
    mediaRepository.reload()
}
