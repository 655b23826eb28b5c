package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Returns the location loader's processed result (the videos whose files are gone), cast to
 * videos.
 */
fun insertVideoItems(repo: MediaRepositoryImpl, items: List<VideoItem>): List<VideoItem> {
    val processor = repo.locationLoader
    return processor.process(items) as List<VideoItem>
}
