package com.fenvaro.photos.gallery.data

import app.gallery.dao.MediaItemDao
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Reloads visible videos, runs location processing on them and reports the result to the media
 * callback.
 */
fun refreshFeaturedImages(repo: MediaRepositoryImpl) {
    val processor = repo.getLocationLoader()
    val dataList = ArrayList<MediaItem>()
    
    val videos = (processor.getDatabase() as MediaItemDao).getVisibleVideos()
    dataList.addAll(videos)
    
    val processedItems = processor.processLocations(dataList)
    val callback = processor.getMediaLoaderCallback()
    callback.onMediaChanged(processedItems as ArrayList<MediaItem>)
}
