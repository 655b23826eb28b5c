package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Adds the videos locationLoader dropped because their files are gone to removeItems; the result is addAll's changed flag.
 */
internal fun MediaRepositoryImpl.VideoRemovalCollector(removeItems: MutableList<MediaItem>): Boolean {
    val items = locationLoader.process(mutableListOf<MediaItem>()) as List<MediaItem>
    return removeItems.addAll(items)
}
