/*
 * Forwards a timeline type and progress listener to the media repository's album query.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener

internal suspend fun SimpleMediaRepository.loadTimeline(
    timeLineType: Int,
    onProgressUpdateListener: LoadListener
) = mediaRepository.queryAlbum(timeLineType, onProgressUpdateListener)
