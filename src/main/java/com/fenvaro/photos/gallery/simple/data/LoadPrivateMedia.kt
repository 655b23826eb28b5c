package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * The media of the private album, newest first; mediaType 2 keeps only images, 4 only videos,
 * any other value both.
 */
fun SimpleMediaRepository.loadPrivateMedia(mediaType: Int): List<MediaItem> {
    val dao = mediaRepository.mediaDatabase
    val items = ArrayList<MediaItem>()
    if (mediaType != 4) {
        items.addAll(dao.getPrivateImages())
    }
    if (mediaType != 2) {
        items.addAll(dao.getPrivateVideos())
    }
    items.sortWith(MediaItem.DEFAULT_ORDER.comparator())
    return items
}
