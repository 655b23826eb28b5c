/*
 * Loads every row of the external images collection from the media store, newest taken first, and
 * turns each row into an image item. The list is re-sorted by the shared default order and stored
 * on the repository as its sorted images. When the query throws, the error is printed and the
 * repository keeps its previous list; rows for which the creator returns null are dropped.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.provider.MediaStore
import app.data.ImageItemCreator
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Collections

fun queryImageItems(repo: MediaRepositoryImpl) {
    val resolver: ContentResolver = repo.contentResolver
    val cursor = try {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        resolver.query(
            uri,
            ImageItem.PROJECTION,
            null,
            null,
            "datetaken DESC, _id DESC"
        )
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
    if (cursor != null) {
        val data = ArrayList<ImageItem>()
        while (true) {
            if (!cursor!!.moveToNext()) break
            val image = ImageItemCreator.fromCursor(cursor, false)
            if (image != null) {
                data.add(image)
            }
        }
        // Clears the column indexes cached on the image item type, so values tied to this cursor
        // are not carried into the next query.
        ImageItem.idColumn = -1
        ImageItem.titleColumn = -1
        ImageItem.displayNameColumn = -1
        ImageItem.mimeTypeColumn = -1
        ImageItem.bucketIdColumn = -1
        ImageItem.bucketDisplayNameColumn = -1
        ImageItem.dateTakenColumn = -1
        ImageItem.dateAddedColumn = -1
        ImageItem.dateModifiedColumn = -1
        ImageItem.widthColumn = -1
        ImageItem.heightColumn = -1
        ImageItem.orientationColumn = -1
        ImageItem.sizeColumn = -1
        ImageItem.dataColumn = -1
        Collections.sort(data, MediaItem.DEFAULT_ORDER.comparator())
        repo.sortedImages = ArrayList<MediaItem>(data)
        cursor.close()
    }
}
