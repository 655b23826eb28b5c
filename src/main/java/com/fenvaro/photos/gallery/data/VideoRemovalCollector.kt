package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Adds whatever mediaTypeLoader returns to removeItems; the result is addAll's changed flag.
 */
internal fun MediaRepositoryImpl.VideoRemovalCollector(removeItems: MutableList<MediaItem>): Boolean {
    val items = mediaTypeLoader.load(mutableListOf())
    return removeItems.addAll(items)
}
