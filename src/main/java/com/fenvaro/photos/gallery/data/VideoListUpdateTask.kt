/*
 * Passes the videos, with no images, to albumObserver.resolveLocations.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.VideoItem

private suspend fun MediaRepositoryImpl.videoListUpdateTask(videoList: List<VideoItem>) {
     albumObserver.resolveLocations(emptyList(), videoList)
}
