/*
 * Builds the album group list from a fresh album processor: a combined entry always comes first,
 * followed by whatever entries addToAlbum appends while walking the items of the chosen media
 * type.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.concurrent.atomic.AtomicInteger

/**
 * 获取相册的分组列表
 */
// mediaType: 1 = all items, 2 = images, 4 = videos; album type 6 is the album holding everything
fun SimpleMediaRepository.loadAlbumGroups(mediaType: Int): List<AlbumItem> {
    val mAlbumProcessor = mediaRepository.createAlbumProcessor()
    val mGroupList = arrayListOf<AlbumItem>()
    val mPictures = mAlbumProcessor.imageItems
    val mVideos = mAlbumProcessor.videoItems
    val mAlls = mAlbumProcessor.allItems
    // A count is zeroed only when the other kind is asked for: mediaType 2 with 30 images and 5
    // videos gives counts of 30 and 0, while mediaType 1 keeps both.
    val pictureCount = if (mediaType == 4) AtomicInteger(0) else AtomicInteger(mPictures.size)
    val videoCount = if (mediaType == 2) AtomicInteger(0) else AtomicInteger(mVideos.size)
    val allAlbumItem =
        AlbumItem(6, "null", "null", pictureCount, videoCount)

    // The cover is the first item of the selected list and stays unset when that list is empty.
    if (mediaType == 1 && mAlls.isNotEmpty()) {
        allAlbumItem.cover = mAlls[0]
    } else if (mediaType == 2 && mPictures.isNotEmpty()) {
        allAlbumItem.cover = mPictures[0]
    } else if (mediaType == 4 && mVideos.isNotEmpty()) {
        allAlbumItem.cover = mVideos[0]
    }
    mGroupList.add(allAlbumItem)
    mAlbumProcessor.albumsById.clear()
    if (mediaType == 1) {
        mAlls.forEach {
            mAlbumProcessor.addToAlbum(it, mGroupList)
        }
    } else if (mediaType == 2) {
        mPictures.forEach {
            mAlbumProcessor.addToAlbum(it, mGroupList)
        }
    } else if (mediaType == 4) {
        mVideos.forEach {
            mAlbumProcessor.addToAlbum(it, mGroupList)
        }
    }
    // Any other mediaType returns only the combined entry.
    return mGroupList
}
