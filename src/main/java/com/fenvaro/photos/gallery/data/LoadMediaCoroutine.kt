package com.fenvaro.photos.gallery.data

import app.compat.CompatUtils
import app.util.DateFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Runs the recycled-item passes one after the other, then the image and video loads in parallel on
 * scope, then the follow-up steps. Jobs started on coroutineScope are not awaited here, so this
 * function can return before they finish.
 */
suspend fun MediaRepositoryImpl.loadMedia(scope: CoroutineScope) {

    // Recycled images dated on or before the cutoff
    val noteDao = mediaDatabase
    // Rows whose recycledDate equals this cutoff are included, because the query compares with <=.
    val timeTaken = DateFormatter.getFifteenDaysAgoMillis()

    // The _id DESC tie-break keeps the order fixed when two rows share the same datetaken.
    val _statement_0 = androidx.room.RoomSQLiteQuery.acquire(
        "SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC", 1
    )
    // SQLite numbers parameters from 1, and this query has exactly one placeholder.
    var _argIndex_0 = 1
    _statement_0.bindLong(_argIndex_0, timeTaken)
    noteDao.__db.b()
    val _cursor_0 = androidx.room.util.DBUtil.query(noteDao.__db, _statement_0, false, null)
    val _result_0: ArrayList<ImageItem>
    try {
        // Column positions are looked up once, before the row loop, so each row only reads by
        // position.
        val _cursorIndex_0_orientation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "orientation")
        val _cursorIndex_0__id = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "_id")
        val _cursorIndex_0_title = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "title")
        val _cursorIndex_0__display_name = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "_display_name")
        val _cursorIndex_0_mime_type = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "mime_type")
        val _cursorIndex_0_width = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "width")
        val _cursorIndex_0_height = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "height")
        val _cursorIndex_0__size = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "_size")
        val _cursorIndex_0__data = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "_data")
        val _cursorIndex_0_bucket_id = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "bucket_id")
        val _cursorIndex_0_bucket_display_name = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "bucket_display_name")
        val _cursorIndex_0_latitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "latitude")
        val _cursorIndex_0_longitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "longitude")
        val _cursorIndex_0_favorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "favorite")
        val _cursorIndex_0_private = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "private")
        val _cursorIndex_0_privatePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "privatePath")
        val _cursorIndex_0_recycled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "recycled")
        val _cursorIndex_0_recycledDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "recycledDate")
        val _cursorIndex_0_recycleBinPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "recycleBinPath")
        val _cursorIndex_0_address = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "address")
        val _cursorIndex_0_admin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "admin")
        val _cursorIndex_0_locality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "locality")
        val _cursorIndex_0_thoroughfare = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "thoroughfare")
        val _cursorIndex_0_countryName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "countryName")
        val _cursorIndex_0_clickTimes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "clickTimes")
        val _cursorIndex_0_label = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "label")
        val _cursorIndex_0_datetaken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "datetaken")
        val _cursorIndex_0_date_added = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "date_added")
        val _cursorIndex_0_date_modified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "date_modified")
        val _cursorIndex_0_mediaYear = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "mediaYear")
        val _cursorIndex_0_mediaMonth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "mediaMonth")
        val _cursorIndex_0_mediaDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "mediaDay")
        val _cursorIndex_0_mediaTimelineMonth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_0, "mediaTimelineMonth")
        // The list is sized to the row count. With no matching rows the loop never runs and an
        // empty list is passed on.
        _result_0 = ArrayList<ImageItem>(_cursor_0.count)
        while (_cursor_0.moveToNext()) {
            val _item_0: ImageItem
            val _tmp_0_id: Int
            // _id is read first because the ImageItem constructor takes it. Every other field is
            // set on the built item afterwards.
            _tmp_0_id = _cursor_0.getInt(_cursorIndex_0__id)
            _item_0 = ImageItem(_tmp_0_id)
            val _tmp_0_orientation: Int
            _tmp_0_orientation = _cursor_0.getInt(_cursorIndex_0_orientation)
            _item_0.orientation2 = _tmp_0_orientation
            // Only text columns are checked with isNull, so SQL NULL becomes a Kotlin null.
            // Numeric columns are read directly.
            val _tmp_0_title: String?
            if (_cursor_0.isNull(_cursorIndex_0_title)) {
                _tmp_0_title = null
            } else {
                _tmp_0_title = _cursor_0.getString(_cursorIndex_0_title)
            }
            _item_0.title = _tmp_0_title
            val _tmp_0_displayName: String?
            if (_cursor_0.isNull(_cursorIndex_0__display_name)) {
                _tmp_0_displayName = null
            } else {
                _tmp_0_displayName = _cursor_0.getString(_cursorIndex_0__display_name)
            }
            _item_0.displayName = _tmp_0_displayName
            val _tmp_0_mimeType: String?
            if (_cursor_0.isNull(_cursorIndex_0_mime_type)) {
                _tmp_0_mimeType = null
            } else {
                _tmp_0_mimeType = _cursor_0.getString(_cursorIndex_0_mime_type)
            }
            _item_0.mimeType = _tmp_0_mimeType
            val _tmp_0_width: Int
            _tmp_0_width = _cursor_0.getInt(_cursorIndex_0_width)
            _item_0.width = _tmp_0_width
            val _tmp_0_height: Int
            _tmp_0_height = _cursor_0.getInt(_cursorIndex_0_height)
            _item_0.height = _tmp_0_height
            val _tmp_0_size: Int
            _tmp_0_size = _cursor_0.getInt(_cursorIndex_0__size)
            _item_0.size = _tmp_0_size
            val _tmp_0_data: String?
            if (_cursor_0.isNull(_cursorIndex_0__data)) {
                _tmp_0_data = null
            } else {
                _tmp_0_data = _cursor_0.getString(_cursorIndex_0__data)
            }
            _item_0.data = _tmp_0_data
            val _tmp_0_bucketId: Int
            _tmp_0_bucketId = _cursor_0.getInt(_cursorIndex_0_bucket_id)
            _item_0.bucketId = _tmp_0_bucketId
            val _tmp_0_bucketDisplayName: String?
            if (_cursor_0.isNull(_cursorIndex_0_bucket_display_name)) {
                _tmp_0_bucketDisplayName = null
            } else {
                _tmp_0_bucketDisplayName = _cursor_0.getString(_cursorIndex_0_bucket_display_name)
            }
            _item_0.bucketDisplayName = _tmp_0_bucketDisplayName
            val _tmp_0_latitude: Double
            _tmp_0_latitude = _cursor_0.getDouble(_cursorIndex_0_latitude)
            _item_0.latitude = _tmp_0_latitude
            val _tmp_0_longitude: Double
            _tmp_0_longitude = _cursor_0.getDouble(_cursorIndex_0_longitude)
            _item_0.longitude = _tmp_0_longitude
            val _tmp_0_favorite: Boolean
            val _tmp_0_favorite_bool: Int
            _tmp_0_favorite_bool = _cursor_0.getInt(_cursorIndex_0_favorite)
            // Any nonzero stored value counts as true, the same test the WHERE clause applies to
            // recycled.
            _tmp_0_favorite = _tmp_0_favorite_bool != 0
            _item_0.favorite = _tmp_0_favorite
            val _tmp_0_isPrivate: Boolean
            val _tmp_0_isPrivate_bool: Int
            _tmp_0_isPrivate_bool = _cursor_0.getInt(_cursorIndex_0_private)
            _tmp_0_isPrivate = _tmp_0_isPrivate_bool != 0
            _item_0.isPrivate = _tmp_0_isPrivate
            val _tmp_0_privatePath: String?
            if (_cursor_0.isNull(_cursorIndex_0_privatePath)) {
                _tmp_0_privatePath = null
            } else {
                _tmp_0_privatePath = _cursor_0.getString(_cursorIndex_0_privatePath)
            }
            _item_0.privatePath = _tmp_0_privatePath
            val _tmp_0_recycled: Boolean
            val _tmp_0_recycled_bool: Int
            _tmp_0_recycled_bool = _cursor_0.getInt(_cursorIndex_0_recycled)
            _tmp_0_recycled = _tmp_0_recycled_bool != 0
            _item_0.recycled = _tmp_0_recycled
            val _tmp_0_recycledDate: Long
            // This is the same column the query compared against the cutoff, so every item here
            // has recycledDate <= timeTaken.
            _tmp_0_recycledDate = _cursor_0.getLong(_cursorIndex_0_recycledDate)
            _item_0.recycledDate = _tmp_0_recycledDate
            val _tmp_0_recycleBinPath: String?
            if (_cursor_0.isNull(_cursorIndex_0_recycleBinPath)) {
                _tmp_0_recycleBinPath = null
            } else {
                _tmp_0_recycleBinPath = _cursor_0.getString(_cursorIndex_0_recycleBinPath)
            }
            _item_0.recycleBinPath = _tmp_0_recycleBinPath
            val _tmp_0_address: String?
            if (_cursor_0.isNull(_cursorIndex_0_address)) {
                _tmp_0_address = null
            } else {
                _tmp_0_address = _cursor_0.getString(_cursorIndex_0_address)
            }
            _item_0.address = _tmp_0_address
            val _tmp_0_admin: String?
            if (_cursor_0.isNull(_cursorIndex_0_admin)) {
                _tmp_0_admin = null
            } else {
                _tmp_0_admin = _cursor_0.getString(_cursorIndex_0_admin)
            }
            _item_0.admin = _tmp_0_admin
            val _tmp_0_locality: String?
            if (_cursor_0.isNull(_cursorIndex_0_locality)) {
                _tmp_0_locality = null
            } else {
                _tmp_0_locality = _cursor_0.getString(_cursorIndex_0_locality)
            }
            _item_0.locality = _tmp_0_locality
            val _tmp_0_thoroughfare: String?
            if (_cursor_0.isNull(_cursorIndex_0_thoroughfare)) {
                _tmp_0_thoroughfare = null
            } else {
                _tmp_0_thoroughfare = _cursor_0.getString(_cursorIndex_0_thoroughfare)
            }
            _item_0.thoroughfare = _tmp_0_thoroughfare
            val _tmp_0_countryName: String?
            if (_cursor_0.isNull(_cursorIndex_0_countryName)) {
                _tmp_0_countryName = null
            } else {
                _tmp_0_countryName = _cursor_0.getString(_cursorIndex_0_countryName)
            }
            _item_0.countryName = _tmp_0_countryName
            val _tmp_0_clickTimes: Int
            _tmp_0_clickTimes = _cursor_0.getInt(_cursorIndex_0_clickTimes)
            _item_0.clickTimes = _tmp_0_clickTimes
            val _tmp_0_label: String?
            if (_cursor_0.isNull(_cursorIndex_0_label)) {
                _tmp_0_label = null
            } else {
                _tmp_0_label = _cursor_0.getString(_cursorIndex_0_label)
            }
            _item_0.label = _tmp_0_label
            val _tmp_0_dateTaken: Long
            _tmp_0_dateTaken = _cursor_0.getLong(_cursorIndex_0_datetaken)
            _item_0.dateTaken = _tmp_0_dateTaken
            val _tmp_0_dateAdded: Long
            _tmp_0_dateAdded = _cursor_0.getLong(_cursorIndex_0_date_added)
            _item_0.dateAdded = _tmp_0_dateAdded
            val _tmp_0_dateModified: Long
            _tmp_0_dateModified = _cursor_0.getLong(_cursorIndex_0_date_modified)
            _item_0.dateModified = _tmp_0_dateModified
            val _tmp_0_mediaYear: String?
            if (_cursor_0.isNull(_cursorIndex_0_mediaYear)) {
                _tmp_0_mediaYear = null
            } else {
                _tmp_0_mediaYear = _cursor_0.getString(_cursorIndex_0_mediaYear)
            }
            _item_0.mediaYear = _tmp_0_mediaYear
            val _tmp_0_mediaMonth: String?
            if (_cursor_0.isNull(_cursorIndex_0_mediaMonth)) {
                _tmp_0_mediaMonth = null
            } else {
                _tmp_0_mediaMonth = _cursor_0.getString(_cursorIndex_0_mediaMonth)
            }
            _item_0.mediaMonth = _tmp_0_mediaMonth
            val _tmp_0_mediaDay: String?
            if (_cursor_0.isNull(_cursorIndex_0_mediaDay)) {
                _tmp_0_mediaDay = null
            } else {
                _tmp_0_mediaDay = _cursor_0.getString(_cursorIndex_0_mediaDay)
            }
            _item_0.mediaDay = _tmp_0_mediaDay
            val _tmp_0_mediaTimelineMonth: String?
            if (_cursor_0.isNull(_cursorIndex_0_mediaTimelineMonth)) {
                _tmp_0_mediaTimelineMonth = null
            } else {
                _tmp_0_mediaTimelineMonth = _cursor_0.getString(_cursorIndex_0_mediaTimelineMonth)
            }
            _item_0.mediaTimelineMonth = _tmp_0_mediaTimelineMonth
            _result_0.add(_item_0)
        }
    } finally {
        // Runs whether or not reading a row throws, so the cursor never stays open. If reading
        // throws, updateImages is not reached.
        _cursor_0.close()
        _statement_0.release()
    }
    // Gets every matched image in query order, and an empty list when none matched.
    noteDao.updateImages(_result_0)
    // Recycled videos dated on or before the cutoff
    val timeTaken1 = DateFormatter.getFifteenDaysAgoMillis()
    val _statement_1 = androidx.room.RoomSQLiteQuery.acquire(
        "SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC", 1
    )
    var _argIndex_1 = 1
    _statement_1.bindLong(_argIndex_1, timeTaken1)
    noteDao.__db.b()
    val _cursor_1 = androidx.room.util.DBUtil.query(noteDao.__db, _statement_1, false, null)
    val _result_1: ArrayList<VideoItem>
    try {
        // The video-only columns duration and resolution come first. The stored column resolution
        // fills the resolution field.
        val _cursorIndex_1_duration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "duration")
        val _cursorIndex_1_videoResolution = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "resolution")
        val _cursorIndex_1__id = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "_id")
        val _cursorIndex_1_title = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "title")
        val _cursorIndex_1__display_name = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "_display_name")
        val _cursorIndex_1_mime_type = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "mime_type")
        val _cursorIndex_1_width = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "width")
        val _cursorIndex_1_height = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "height")
        val _cursorIndex_1__size = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "_size")
        val _cursorIndex_1__data = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "_data")
        val _cursorIndex_1_bucket_id = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "bucket_id")
        val _cursorIndex_1_bucket_display_name = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "bucket_display_name")
        val _cursorIndex_1_latitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "latitude")
        val _cursorIndex_1_longitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "longitude")
        val _cursorIndex_1_favorite = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "favorite")
        val _cursorIndex_1_private = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "private")
        val _cursorIndex_1_privatePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "privatePath")
        val _cursorIndex_1_recycled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "recycled")
        val _cursorIndex_1_recycledDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "recycledDate")
        val _cursorIndex_1_recycleBinPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "recycleBinPath")
        val _cursorIndex_1_address = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "address")
        val _cursorIndex_1_admin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "admin")
        val _cursorIndex_1_locality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "locality")
        val _cursorIndex_1_thoroughfare = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "thoroughfare")
        val _cursorIndex_1_countryName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "countryName")
        val _cursorIndex_1_clickTimes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "clickTimes")
        val _cursorIndex_1_label = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "label")
        val _cursorIndex_1_datetaken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "datetaken")
        val _cursorIndex_1_date_added = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "date_added")
        val _cursorIndex_1_date_modified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "date_modified")
        val _cursorIndex_1_mediaYear = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "mediaYear")
        val _cursorIndex_1_mediaMonth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "mediaMonth")
        val _cursorIndex_1_mediaDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "mediaDay")
        val _cursorIndex_1_mediaTimelineMonth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor_1, "mediaTimelineMonth")
        _result_1 = ArrayList<VideoItem>(_cursor_1.count)
        while (_cursor_1.moveToNext()) {
            val _item_1: VideoItem
            val _tmp_1_id: Int
            // VideoItem also takes its id in the constructor, before any other field is set.
            _tmp_1_id = _cursor_1.getInt(_cursorIndex_1__id)
            _item_1 = VideoItem(_tmp_1_id)
            val _tmp_1_duration: Long
            _tmp_1_duration = _cursor_1.getLong(_cursorIndex_1_duration)
            _item_1.duration = _tmp_1_duration
            val _tmp_1_resolution: String?
            if (_cursor_1.isNull(_cursorIndex_1_videoResolution)) {
                _tmp_1_resolution = null
            } else {
                _tmp_1_resolution = _cursor_1.getString(_cursorIndex_1_videoResolution)
            }
            _item_1.resolution = _tmp_1_resolution
            val _tmp_1_title: String?
            if (_cursor_1.isNull(_cursorIndex_1_title)) {
                _tmp_1_title = null
            } else {
                _tmp_1_title = _cursor_1.getString(_cursorIndex_1_title)
            }
            _item_1.title = _tmp_1_title
            val _tmp_1_displayName: String?
            if (_cursor_1.isNull(_cursorIndex_1__display_name)) {
                _tmp_1_displayName = null
            } else {
                _tmp_1_displayName = _cursor_1.getString(_cursorIndex_1__display_name)
            }
            _item_1.displayName = _tmp_1_displayName
            val _tmp_1_mimeType: String?
            if (_cursor_1.isNull(_cursorIndex_1_mime_type)) {
                _tmp_1_mimeType = null
            } else {
                _tmp_1_mimeType = _cursor_1.getString(_cursorIndex_1_mime_type)
            }
            _item_1.mimeType = _tmp_1_mimeType
            val _tmp_1_width: Int
            _tmp_1_width = _cursor_1.getInt(_cursorIndex_1_width)
            _item_1.width = _tmp_1_width
            val _tmp_1_height: Int
            _tmp_1_height = _cursor_1.getInt(_cursorIndex_1_height)
            _item_1.height = _tmp_1_height
            val _tmp_1_size: Int
            _tmp_1_size = _cursor_1.getInt(_cursorIndex_1__size)
            _item_1.size = _tmp_1_size
            val _tmp_1_data: String?
            if (_cursor_1.isNull(_cursorIndex_1__data)) {
                _tmp_1_data = null
            } else {
                _tmp_1_data = _cursor_1.getString(_cursorIndex_1__data)
            }
            _item_1.data = _tmp_1_data
            val _tmp_1_bucketId: Int
            _tmp_1_bucketId = _cursor_1.getInt(_cursorIndex_1_bucket_id)
            _item_1.bucketId = _tmp_1_bucketId
            val _tmp_1_bucketDisplayName: String?
            if (_cursor_1.isNull(_cursorIndex_1_bucket_display_name)) {
                _tmp_1_bucketDisplayName = null
            } else {
                _tmp_1_bucketDisplayName = _cursor_1.getString(_cursorIndex_1_bucket_display_name)
            }
            _item_1.bucketDisplayName = _tmp_1_bucketDisplayName
            val _tmp_1_latitude: Double
            _tmp_1_latitude = _cursor_1.getDouble(_cursorIndex_1_latitude)
            _item_1.latitude = _tmp_1_latitude
            val _tmp_1_longitude: Double
            _tmp_1_longitude = _cursor_1.getDouble(_cursorIndex_1_longitude)
            _item_1.longitude = _tmp_1_longitude
            val _tmp_1_favorite: Boolean
            val _tmp_1_favorite_bool: Int
            _tmp_1_favorite_bool = _cursor_1.getInt(_cursorIndex_1_favorite)
            _tmp_1_favorite = _tmp_1_favorite_bool != 0
            _item_1.favorite = _tmp_1_favorite
            val _tmp_1_isPrivate: Boolean
            val _tmp_1_isPrivate_bool: Int
            _tmp_1_isPrivate_bool = _cursor_1.getInt(_cursorIndex_1_private)
            _tmp_1_isPrivate = _tmp_1_isPrivate_bool != 0
            _item_1.isPrivate = _tmp_1_isPrivate
            val _tmp_1_privatePath: String?
            if (_cursor_1.isNull(_cursorIndex_1_privatePath)) {
                _tmp_1_privatePath = null
            } else {
                _tmp_1_privatePath = _cursor_1.getString(_cursorIndex_1_privatePath)
            }
            _item_1.privatePath = _tmp_1_privatePath
            val _tmp_1_recycled: Boolean
            val _tmp_1_recycled_bool: Int
            _tmp_1_recycled_bool = _cursor_1.getInt(_cursorIndex_1_recycled)
            _tmp_1_recycled = _tmp_1_recycled_bool != 0
            _item_1.recycled = _tmp_1_recycled
            val _tmp_1_recycledDate: Long
            _tmp_1_recycledDate = _cursor_1.getLong(_cursorIndex_1_recycledDate)
            _item_1.recycledDate = _tmp_1_recycledDate
            val _tmp_1_recycleBinPath: String?
            if (_cursor_1.isNull(_cursorIndex_1_recycleBinPath)) {
                _tmp_1_recycleBinPath = null
            } else {
                _tmp_1_recycleBinPath = _cursor_1.getString(_cursorIndex_1_recycleBinPath)
            }
            _item_1.recycleBinPath = _tmp_1_recycleBinPath
            val _tmp_1_address: String?
            if (_cursor_1.isNull(_cursorIndex_1_address)) {
                _tmp_1_address = null
            } else {
                _tmp_1_address = _cursor_1.getString(_cursorIndex_1_address)
            }
            _item_1.address = _tmp_1_address
            val _tmp_1_admin: String?
            if (_cursor_1.isNull(_cursorIndex_1_admin)) {
                _tmp_1_admin = null
            } else {
                _tmp_1_admin = _cursor_1.getString(_cursorIndex_1_admin)
            }
            _item_1.admin = _tmp_1_admin
            val _tmp_1_locality: String?
            if (_cursor_1.isNull(_cursorIndex_1_locality)) {
                _tmp_1_locality = null
            } else {
                _tmp_1_locality = _cursor_1.getString(_cursorIndex_1_locality)
            }
            _item_1.locality = _tmp_1_locality
            val _tmp_1_thoroughfare: String?
            if (_cursor_1.isNull(_cursorIndex_1_thoroughfare)) {
                _tmp_1_thoroughfare = null
            } else {
                _tmp_1_thoroughfare = _cursor_1.getString(_cursorIndex_1_thoroughfare)
            }
            _item_1.thoroughfare = _tmp_1_thoroughfare
            val _tmp_1_countryName: String?
            if (_cursor_1.isNull(_cursorIndex_1_countryName)) {
                _tmp_1_countryName = null
            } else {
                _tmp_1_countryName = _cursor_1.getString(_cursorIndex_1_countryName)
            }
            _item_1.countryName = _tmp_1_countryName
            val _tmp_1_clickTimes: Int
            _tmp_1_clickTimes = _cursor_1.getInt(_cursorIndex_1_clickTimes)
            _item_1.clickTimes = _tmp_1_clickTimes
            val _tmp_1_label: String?
            if (_cursor_1.isNull(_cursorIndex_1_label)) {
                _tmp_1_label = null
            } else {
                _tmp_1_label = _cursor_1.getString(_cursorIndex_1_label)
            }
            _item_1.label = _tmp_1_label
            val _tmp_1_dateTaken: Long
            _tmp_1_dateTaken = _cursor_1.getLong(_cursorIndex_1_datetaken)
            _item_1.dateTaken = _tmp_1_dateTaken
            val _tmp_1_dateAdded: Long
            _tmp_1_dateAdded = _cursor_1.getLong(_cursorIndex_1_date_added)
            _item_1.dateAdded = _tmp_1_dateAdded
            val _tmp_1_dateModified: Long
            _tmp_1_dateModified = _cursor_1.getLong(_cursorIndex_1_date_modified)
            _item_1.dateModified = _tmp_1_dateModified
            val _tmp_1_mediaYear: String?
            if (_cursor_1.isNull(_cursorIndex_1_mediaYear)) {
                _tmp_1_mediaYear = null
            } else {
                _tmp_1_mediaYear = _cursor_1.getString(_cursorIndex_1_mediaYear)
            }
            _item_1.mediaYear = _tmp_1_mediaYear
            val _tmp_1_mediaMonth: String?
            if (_cursor_1.isNull(_cursorIndex_1_mediaMonth)) {
                _tmp_1_mediaMonth = null
            } else {
                _tmp_1_mediaMonth = _cursor_1.getString(_cursorIndex_1_mediaMonth)
            }
            _item_1.mediaMonth = _tmp_1_mediaMonth
            val _tmp_1_mediaDay: String?
            if (_cursor_1.isNull(_cursorIndex_1_mediaDay)) {
                _tmp_1_mediaDay = null
            } else {
                _tmp_1_mediaDay = _cursor_1.getString(_cursorIndex_1_mediaDay)
            }
            _item_1.mediaDay = _tmp_1_mediaDay
            val _tmp_1_mediaTimelineMonth: String?
            if (_cursor_1.isNull(_cursorIndex_1_mediaTimelineMonth)) {
                _tmp_1_mediaTimelineMonth = null
            } else {
                _tmp_1_mediaTimelineMonth = _cursor_1.getString(_cursorIndex_1_mediaTimelineMonth)
            }
            _item_1.mediaTimelineMonth = _tmp_1_mediaTimelineMonth
            _result_1.add(_item_1)
        }
    } finally {
        // As with images, the cursor is closed even if a row read throws, and updateVideos is then
        // skipped.
        _cursor_1.close()
        _statement_1.release()
    }
    // Runs only after the image pass has fully finished, because the two recycled passes run one
    // after the other.
    noteDao.updateVideos(_result_1)

    // Filled by the two parallel loads below
    var imageItems: List<ImageItem> = ArrayList()
    // Both lists are written from other coroutines. Read them only after both awaits, or they will
    // still be the empty initial lists.
    var videoItems: List<VideoItem> = ArrayList()
    // Both loads start at once on scope. this@loadMedia passes the repository itself, not the
    // coroutine.
    val b1 = scope.async {
        imageItems = insertImageItemsFuture(this@loadMedia)
    }
    val b2 = scope.async {
        videoItems = insertVideoItemsFuture(this@loadMedia)
    }

    // await rethrows any failure from its block, so nothing below runs if either load failed.
    b1.await()
    b2.await()

    // The current isFiltering value is read before the reset below. Moving this read after the
    // reset would always pass false.
    val b = isFiltering
    // This is started on the repository's coroutineScope and is not awaited, so it can still be
    // running when this function returns.
    coroutineScope.launch {
        GeoProcessTask(this@loadMedia, b)
    }
    // The reset comes after the value has been captured into b.
    isFiltering = false
    coroutineScope.launch {
        RemoveMediaItemsJob(this@loadMedia)
    }

    val hasChanges: Boolean
    // The first call with isMarkingTrashed false takes this branch. It refreshes featured images
    // and loads albums, then sets the flag, so later calls take the insert branch instead.
    if (!isMarkingTrashed) {
        coroutineScope.launch {
            RefreshFeaturedImages(this@loadMedia)
        }
        // Uses sortedImages, not the imageItems just loaded.
        albumLoader.load(sortedImages)
        isMarkingTrashed = true
        // This branch always reports a change, whatever the loads returned.
        hasChanges = true
    } else {
        // An insert is started only for a non-empty list. With 3 images and 0 videos, only b3 runs
        // and b4 stays null.
        val b3 = if (imageItems.isNotEmpty()) {
            scope.async {
                insertImageItems(this@loadMedia, imageItems)
            }
        } else null

        val b4 = if (videoItems.isNotEmpty()) {
            scope.async {
                insertVideoItems(this@loadMedia, videoItems)
            }
        } else null

        // Set before awaiting, so this records whether an insert was started, not whether it
        // succeeded.
        hasChanges = b3 != null || b4 != null

        // The two inserts run together. Awaiting them in turn only fixes which failure surfaces
        // first.
        b3?.await()
        b4?.await()
    }
    // Requires both a change in this pass and a non-null callback.
    if (hasChanges && callback != null) {
        CompatUtils.initReporting()
    }
    // Reset only after all awaited work above has finished.
    isLanguageUpdating = false

    // Always receives the lists from the parallel loads, in both branches.
    mediaSearcher.updateItems(imageItems, videoItems)

}
