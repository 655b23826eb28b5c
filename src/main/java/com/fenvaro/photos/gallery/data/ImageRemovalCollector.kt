package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Adds the images albumLoader dropped because their files are gone to removeItems; the result is addAll's changed flag.
 */
internal fun MediaRepositoryImpl.ImageRemovalCollector(removeItems: MutableList<MediaItem>): Boolean {
    val items = albumLoader.process(mutableListOf<MediaItem>()) as List<MediaItem>
    return removeItems.addAll(items)
}
