/*
 * Does for the external videos collection what the image query does for images: each cursor row
 * becomes a video item and null results are skipped. The list is then sorted by the shared default
 * order and stored on the repository as its sorted videos. A query that throws is printed and
 * leaves the stored videos unchanged.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.provider.MediaStore
import app.data.VideoItemFactory
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections

fun queryVideoItems(repo: MediaRepositoryImpl) {
    val resolver: ContentResolver = repo.contentResolver
    val cursor = try {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        resolver.query(uri, VideoItem.projection, null, null, "datetaken DESC, _id DESC")
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
    if (cursor != null) {
        val data = ArrayList<VideoItem>()
        // The cursor starts before the first row, so each moveToNext call both advances it and
        // reports whether a row remains.
        while (cursor!!.moveToNext()) {
            val video = VideoItemFactory.fromCursor(cursor, false)
            if (video != null) {
                data.add(video)
            }
        }

        // Reset cached column indices
        VideoItem.idIndex = -1
        VideoItem.titleIndex = -1
        VideoItem.displayNameIndex = -1
        VideoItem.mimeTypeIndex = -1
        VideoItem.dataIndex = -1
        VideoItem.bucketIdIndex = -1
        VideoItem.bucketDisplayNameIndex = -1
        VideoItem.dateTakenIndex = -1
        VideoItem.dateAddedIndex = -1
        VideoItem.dateModifiedIndex = -1
        VideoItem.sizeIndex = -1
        VideoItem.widthIndex = -1
        VideoItem.heightIndex = -1
        VideoItem.resolutionIndex = -1
        VideoItem.durationIndex = -1
        VideoItem.latitudeIndex = -1
        VideoItem.longitudeIndex = -1
        VideoItem.dateExpiresIndex = -1

        // The final order comes from the default comparator, not from the datetaken and _id order
        // passed to the query.
        Collections.sort(data, MediaItem.DEFAULT_ORDER.comparator())
        repo.sortedVideos = ArrayList<MediaItem>(data)
        cursor.close()
    }
}
