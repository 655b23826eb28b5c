/*
 * Returns the items of one album, or of all albums, limited to the requested media type and kept
 * in the order of a fresh album processor's lists.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * 获取相册的资源集合
 */
// mediaType: 1 = all items, 2 = images, 4 = videos; album type 6 is the album holding everything
fun SimpleMediaRepository.loadAlbumMediaList(albumItem: AlbumItem?, mediaType: Int): List<MediaItem> {
    val mAlbumProcessor = mediaRepository.createAlbumProcessor()
    val mediaItemList = mutableListOf<MediaItem>()
    val mVideos = mAlbumProcessor.videoItems
    val mPictures = mAlbumProcessor.imageItems
    val mAlls = mAlbumProcessor.allItems
    // A null album or the type-6 album skips filtering. Otherwise only items whose bucketId equals
    // the album's type are kept, so type 12 keeps items with bucketId 12.
    if (albumItem != null && albumItem.type != 6) {
        val type = albumItem.type
        if (mediaType == 1) {
            mAlls.forEach {
                if (it.bucketId == type) {
                    mediaItemList.add(it)
                }
            }
        } else if (mediaType == 2) {
            mPictures.forEach {
                if (it.bucketId == type) {
                    mediaItemList.add(it)
                }
            }
        } else if (mediaType == 4) {
            mVideos.forEach {
                if (it.bucketId == type) {
                    mediaItemList.add(it)
                }
            }
        }
    } else {
        // An unrecognised mediaType adds nothing, so the result is empty.
        when (mediaType) {
            1 -> mediaItemList.addAll(mAlls)
            2 -> mediaItemList.addAll(mPictures)
            4 -> mediaItemList.addAll(mVideos)
        }
    }
    return mediaItemList
}
