package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.LoadListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * newAlbumName 新相册的名字
 * mediaItems 待操作的项目
 */
internal suspend fun SimpleMediaRepository.newAlbumWithItems(
    newAlbumName: String,
    mediaItems: List<MediaItem>,
    onProgressUpdateListener: LoadListener
) = mediaRepository.moveToPath(newAlbumName, mediaItems, onProgressUpdateListener)
