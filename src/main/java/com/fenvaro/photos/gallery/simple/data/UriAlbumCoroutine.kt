/*
 * Suspends while the repository scope finds the index of the uri's media in albumPath.
 */
package com.fenvaro.photos.gallery.simple.data

import android.net.Uri
import kotlinx.coroutines.async

internal suspend fun SimpleMediaRepository.uriAlbumCoroutine(
    uri: Uri,
    albumPath: String
) = scope.async {
    mediaRepository.findMediaIndexByUri(uri, albumPath)
}.await()
