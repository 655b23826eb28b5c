package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Returns the location loader's processed result, cast to videos.
 */
fun insertVideoItems(repo: MediaRepositoryImpl, items: List<VideoItem>): List<VideoItem> {
    val processor = repo.getLocationLoader()
    return processor.processLocations(items) as List<VideoItem>
}
