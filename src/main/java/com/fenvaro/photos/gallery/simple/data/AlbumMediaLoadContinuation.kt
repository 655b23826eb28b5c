/*
 * Loads the media items of one album, keyed by the hash code of its lowercased path. For source
 * type 1 it reads cached image and video rows, keeps those whose files still exist, removes the
 * stale rows from the cache and returns the rest sorted by the default order. Any other source
 * type is passed to an album processor.
 */
package com.fenvaro.photos.gallery.simple.data

import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File
import java.util.ArrayList

suspend fun SimpleMediaRepository.albumMediaLoadContinuation(
    albumPath: String,
    mediaType: Int,
    fileSourceType: Int,
): List<MediaItem>?  {
    // Source type 1 reads the cached items and drops entries whose files no longer exist
    return  if (fileSourceType == 1) {
        val mediaItemList = ArrayList<MediaItem>()
        val imageList: List<MediaItem?>
        val videoList: List<MediaItem?>
        val albumFile = File(albumPath)
        // If the album folder is missing or is not a directory, the cache is not read or changed
        // and an empty list is returned.
        if (albumFile.exists() && albumFile.isDirectory) {
            // Lowercasing first means paths that differ only in letter case share one id; the
            // other branch builds its key the same way.
            val id = albumPath.lowercase().hashCode();
            // 1: images and videos, 2: images only, 4: videos only
            when (mediaType) {
                1 -> {
                    imageList = mediaRepository.mediaDatabase.getCacheImages(id);
                    videoList = mediaRepository.mediaDatabase.getCacheVideos(id);
                }

                2 -> {
                    imageList = mediaRepository.mediaDatabase.getCacheImages(id);
                    videoList = emptyList()
                }

                4 -> {
                    videoList = mediaRepository.mediaDatabase.getCacheVideos(id);
                    imageList = emptyList()
                }

                else -> {
                    // Any media type other than 1, 2 or 4 gives no items.
                    imageList = emptyList()
                    videoList = emptyList()
                }
            }
            val deleteImageList: MutableList<MediaItem> = ArrayList()
            val deleteVideoList: MutableList<MediaItem> = ArrayList()
            for (imageItem in imageList) {
                val filePath = imageItem!!.filePath
                // Items with a null path are neither returned nor removed from the cache.
                if (filePath != null) {
                    if (!File(filePath).exists()) {
                        deleteImageList.add(imageItem)
                    } else {
                        mediaItemList.add(imageItem)
                    }
                }
            }
            for (videoItem in videoList) {
                val filePath = videoItem!!.filePath
                if (filePath != null) {
                    if (!File(filePath).exists()) {
                        deleteVideoList.add(videoItem)
                    } else {
                        mediaItemList.add(videoItem)
                    }
                }
            }
            // Deletes are collected during both loops and sent at most once per media type, and
            // only when there is something to remove.
            if (deleteImageList.isNotEmpty()) {
                mediaRepository.mediaDatabase.deleteCacheImages(deleteImageList)
            }
            if (deleteVideoList.isNotEmpty()) {
                mediaRepository.mediaDatabase.deleteCacheVideos(deleteVideoList)
            }
        }
        // Sorting after the merge interleaves images and videos by the default order instead of
        // keeping them in two groups.
        mediaItemList.sortWith(MediaItem.DEFAULT_ORDER.comparator());
        mediaItemList
    } else {
        mediaRepository.createAlbumProcessor().getItemsByAlbumAndType(
            albumPath.lowercase().hashCode(),
            mediaType,
        )
    }
}
