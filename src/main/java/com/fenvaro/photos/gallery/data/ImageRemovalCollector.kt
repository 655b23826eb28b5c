package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Adds whatever thumbnailLoader returns to removeItems; the result is addAll's changed flag.
 */
internal fun MediaRepositoryImpl.ImageRemovalCollector(removeItems: MutableList<MediaItem>): Boolean {
    val items = thumbnailLoader.load(mutableListOf())
    return removeItems.addAll(items)
}
