/*
 * Reads the visible videos from the media database and passes them, with an empty image list, to
 * the album observer to resolve locations. It then reports the resulting list to the repository as
 * changed media.
 */
package com.fenvaro.photos.gallery.data

import app.gallery.dao.MediaItemDao
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

fun refreshFeaturedImages(repo: MediaRepositoryImpl) {
    val dataList = ArrayList<MediaItem>()
    
    val videos = (repo.mediaDatabase as MediaItemDao).getVisibleVideos()
    dataList.addAll(videos)
    
    repo.albumObserver.resolveLocations(emptyList(), dataList.filterIsInstance<VideoItem>())
    val processedItems = dataList
    val callback: DataSourceContract = repo
    callback.onMediaChanged(processedItems)
}
