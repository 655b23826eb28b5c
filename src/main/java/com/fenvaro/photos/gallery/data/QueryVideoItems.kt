package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.provider.MediaStore
import app.data.VideoItemFactory
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections

/**
 * Video counterpart of the image query: MediaStore rows newest taken first, nulls dropped, stored
 * after re-sorting; a failed query changes nothing.
 */
fun queryVideoItems(repo: MediaRepositoryImpl) {
    val resolver: ContentResolver = repo.getContentResolver()
    val cursor = try {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        resolver.query(uri, VideoItem.projection, null, null, "datetaken DESC, _id DESC")
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
    if (cursor != null) {
        val data = ArrayList<VideoItem>()
        while (cursor!!.moveToNext()) {
            val video = VideoItemFactory.fromCursor(cursor, false)
            if (video != null) {
                data.add(video)
            }
        }

        // Reset cached column indices
        VideoItem.cachedColumnIndex0 = -1
        // These indices are tied to this cursor's projection; -1 forces a fresh lookup on the next
        // query.
        VideoItem.cachedColumnIndex1 = -1
        VideoItem.cachedColumnIndex2 = -1
        VideoItem.cachedColumnIndex3 = -1
        VideoItem.cachedColumnIndex4 = -1
        VideoItem.cachedColumnIndex5 = -1
        VideoItem.cachedColumnIndex6 = -1
        VideoItem.cachedColumnIndex7 = -1
        VideoItem.cachedColumnIndex8 = -1
        VideoItem.cachedColumnIndex9 = -1
        VideoItem.cachedColumnIndex10 = -1
        VideoItem.cachedColumnIndex11 = -1
        VideoItem.cachedColumnIndex12 = -1
        VideoItem.cachedColumnIndex13 = -1
        VideoItem.cachedColumnIndex14 = -1
        VideoItem.cachedColumnIndex15 = -1
        VideoItem.cachedColumnIndex16 = -1
        VideoItem.cachedColumnIndex17 = -1

        // The cursor order is replaced by the default comparator before storing.
        Collections.sort(data, MediaItem.DEFAULT_ORDER.defaultComparator())
        repo.setSortedVideos(data)
        cursor.close()
    }
}
