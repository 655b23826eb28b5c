/*
 * Asks the repository for the media index matching a URI and optional MIME type.
 */
package com.fenvaro.photos.gallery.simple.data

import android.net.Uri

internal suspend fun SimpleMediaRepository.resolveUri(uri: Uri, mimeType: String?) =
    mediaRepository.findMediaIndex(uri, mimeType)
